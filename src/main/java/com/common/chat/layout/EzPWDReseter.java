/*
 * A password reset view that binds its reset button to a click listener when attached to a window.
 * The network response handler and the SMS broadcast receiver are static fields. One object of
 * each is therefore shared by every instance and reachable from other classes.
 */
package com.common.chat.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.common.chat.ViewIds;
import com.ez08.support.net.NetResponseHandler;
import com.ez08.support.util.Tools;

public class EzPWDReseter extends LinearLayout {
	private OnClickListener clickListener = new ResetPwdClickListener(this);
	/**
	 * Public and static, so this one handler outlives any single view.
	 */
	public static NetResponseHandler responseHandler = new PreRegisterResponseHandler();
	static BroadcastReceiver receiver = new SmsSentReceiver();

	public EzPWDReseter(Context context) {
		super(context);
	}

	public EzPWDReseter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		// 检查是否在编辑模式中
		if (this.isInEditMode())
			return;
		// 绑定点击事件
		Tools.setOnClickListener(this, ViewIds.resetPwdButton, clickListener);
	}

	@Override
	protected void onDetachedFromWindow() {
	}
}
