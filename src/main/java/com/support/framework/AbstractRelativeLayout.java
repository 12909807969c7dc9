package com.support.framework;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装RelativeLayout
 * 
 * 
 */
public abstract class AbstractRelativeLayout extends RelativeLayout {

	Map parsers = new HashMap();
	/**
	 * Built during field initialisation, so it exists before the constructor body runs.
	 */
	public Handler handler = new RelativeLayoutHandler(AbstractRelativeLayout.this);
	private Context context;

	/**
	 * 构造
	 * 
	 * @param context
	 *            {@link Context} 实例
	 * @param attrs
	 *            {@link AttributeSet} 实例
	 */
	public AbstractRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 附加到窗口时调用
	 */
	public abstract void init();

	public abstract void release();

	/** Called after each reply has been handled; nothing by default. */
	protected void onResponseHandled() {
	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}

	/**
	 * init() runs before the superclass attach logic.
	 */
	@Override
	protected void onAttachedToWindow() {
		init();
		super.onAttachedToWindow();
	}

}
