package com.support.framework;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装MyScrollView
 * 
 */
public abstract class AbstractScrollViewConflict extends MyScrollView {

	Map parsers = new HashMap(); // 结果解析器，按事件类型缓存
	private Context context;
	/**
	 * Built during field initialisation with this view as its target.
	 */
	public Handler handler = new ScrollConflictHandler(AbstractScrollViewConflict.this); // 消息 Handler

	/**
	 * 构造
	 * 
	 * @param context
	 *            {@link Context} 实例
	 * @param attrs
	 *            {@link AttributeSet} 实例
	 */
	public AbstractScrollViewConflict(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public abstract void reset();

	/** Called after each reply has been handled; nothing by default. */
	protected void onResponseHandled() {
	}

	/**
	 * Both lifecycle overrides only delegate; all touch behaviour comes from MyScrollView.
	 */
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

}
