/*
 * On closing the verification-wait dialog, clears NetManager's waiting flag and drops its dialog
 * reference, so no pending verification is tracked.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.net.NetManager;

/**
 * 当关闭验证等待对话框的处理逻辑
 */
final class AuthDismissListener implements DialogInterface.OnClickListener{
	
	final AuthSMSSender authSender;
	
	AuthDismissListener(AuthSMSSender authSender){
		this.authSender = authSender;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NetManager.mWaitingAuth = false;
		NetManager.mAuthWaitingDialog = null;
	}

}
