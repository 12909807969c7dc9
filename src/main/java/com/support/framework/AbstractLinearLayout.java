package com.support.framework;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.support.intent.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装LinearLayout
 * 
 * 
 */
public abstract class AbstractLinearLayout extends LinearLayout {

	/**
	 * Keyed by the event type passed to registerParser; a second parser for the same type replaces
	 * the first.
	 */
	Map parsers = new HashMap(); // 结果解析器，按事件类型缓存
	private Context context;
	/**
	 * Built during field initialisation, so it exists before the constructor body runs.
	 */
	public Handler handler = new LayoutMessageHandler(AbstractLinearLayout.this); // 消息 Handler
	public Handler requestHandler = handler;

	/**
	 * 构造
	 * 
	 * @param context
	 *            {@link Context} 实例
	 * @param attrs
	 *            {@link AttributeSet} 实例
	 */
	public AbstractLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 附加到窗口时，在 {@link #prepare()} 之后调用
	 */
	public abstract void init();

	/**
	 * 附加到窗口时最先调用
	 */
	public abstract void prepare();

	/**
	 * 从窗口移除时调用
	 */
	public abstract void release();

	/**
	 * 注册结果解析器
	 * 
	 * @param what
	 *            事件类型
	 * @param parser
	 *            {@link ResponseParser} 结果处理器
	 */
	public final void registerParser(int what, ResponseParser parser) {
		parsers.put(what, parser);
	}

	/**
	 * 分发请求结果
	 * 
	 * @param what
	 *            事件类型
	 * @param result
	 *            事件参数
	 */
	public abstract void dispatchResult(int what, Object result);

	/**
	 * release() runs before the view is taken off the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}

	/**
	 * prepare() always runs before init(), and both run before the superclass attach logic.
	 */
	@Override
	protected void onAttachedToWindow() {
		prepare();
		init();
		super.onAttachedToWindow();
	}


}
