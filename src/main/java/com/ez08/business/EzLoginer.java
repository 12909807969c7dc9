/*
 * Login screen built on a plain LinearLayout. On attach it sets the title, wires the login,
 * register and find-password buttons to one shared click listener and the forget button to its
 * own, fills in the mobile number kept in UserInfo, and stops the soft keyboard from resizing the
 * window until detach. The static sendServiceMessage helper stores a customer-service message and
 * sends it. The login handler is created together with the view.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

public class EzLoginer extends LinearLayout implements EzViewInterface {

	EditText mobileEdit;
	View forgetButton;

	public EzLoginer(Context context) {
		super(context);
	}

	public EzLoginer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 保存并发送一条客服消息，发送成功后更新消息状态
	static void sendServiceMessage(String target, String content) {
		// One timestamp links the created message, the saved copy, the state Intent and the later
		// setMsgState call.
		long time = System.currentTimeMillis();
		Intent message = CustomService.createNewMessage(target, content, time);
		CustomService.saveMessage(message, true, time);
		Intent stateIntent = new Intent("ez08.cs.setstate");
		stateIntent.putExtra("time", time);
		stateIntent.putExtra("state", 1);
		// When sureSend returns a positive value, the stored message state is set to 4; otherwise
		// setMsgState is not called here.
		if (EzNet.sureSend(message, stateIntent, 0, false) > 0) {
			CustomService.setMsgState(time, 4);
		}
	}

	private OnClickListener clickListener = new LoginClickListener(this);

	@Override
	protected void onAttachedToWindow() {
		// Skipped when the view is drawn inside the layout editor.
		if (!isInEditMode()) {
			TitleBarUtils.initTitleBar(this, "成长公益用户登录");

			forgetButton = findViewById(R.id.forget_btn);

			mobileEdit = (EditText) findViewById(R.id.et_mobile);

			// 登录
			Tools.setOnClickListener(this, R.id.login_btn, clickListener);

			Tools.setOnClickListener(this, R.id.btnReg, clickListener);

			Tools.setOnClickListener(this, R.id.btnFindPwd, clickListener);

			// 忘记密码
			forgetButton.setOnClickListener(new ForgotPasswordClickListener(this));

			if (UserInfo.mStaticMobile != null) {
				Tools.setTextOf(this, R.id.et_mobile, UserInfo.mStaticMobile);
			}

			if (EzApp.currentActivity != null) {
				EzApp.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes the no-resize mode set in onAttachedToWindow, so other screens in the same
		// activity get window resizing back.
		if (EzApp.currentActivity != null) {
			EzApp.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		super.onDetachedFromWindow();
	}

	Handler handler = new LoginHandler(this);

	@Override
	public void setIntent(Intent i) {

	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {

	}
}
