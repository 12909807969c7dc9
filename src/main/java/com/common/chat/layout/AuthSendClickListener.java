/*
 * Resends the verification SMS with the mobile number and code from the sender's intent, flags
 * verification as pending and reopens the waiting dialog.
 */
package com.common.chat.layout;

import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.NetManager;

/**
 * 重新发送验证码监听器的逻辑
 */
final class AuthSendClickListener implements View.OnClickListener{
	
	final AuthSMSSender authSender;
	
	AuthSendClickListener(AuthSMSSender authSender){
		this.authSender = authSender;
	}

	//点击了对话框上的重新发送按钮的时候
	@Override
	public final void onClick(View v) {
		// Clicks from views other than the resend button are ignored.
		if (v.getId() == ViewIds.resendButton){
			//发送短信
			CustomService.sendSMS(authSender.intent.getStringExtra("mobile"), authSender.intent.getStringExtra("authCode"));
			//标记正在等待验证
			NetManager.mWaitingAuth = true;
			authSender.startDialog();
		}
	}

}
