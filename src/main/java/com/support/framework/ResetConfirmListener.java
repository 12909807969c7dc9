/*
 * Confirm handler for the reset-password dialog. A non-empty new password is sent as a preregister
 * request with operate "=", and its reply, code 7004, goes to LoginHelper.verifyHandler. An empty
 * password triggers a toast and a fresh reset dialog.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.widget.EditText;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;

final class ResetConfirmListener implements OnClickListener {
	private final EditText passwordEdit;

	ResetConfirmListener(EditText editText) {
		this.passwordEdit = editText;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		String pwd = this.passwordEdit.getText().toString();
		if (pwd != null && !pwd.equalsIgnoreCase("")) {
			Intent intent = new Intent("ez08.auth.preregister");
			intent.putExtra("pwd", pwd);
			intent.putExtra("operate", "=");
			EzNet.Request(intent, LoginHelper.verifyHandler, 7004, 2, true, 0L, true);
		} else {
			EzApp.showToast("尚未输入密码，请输入新的密码后重试！");
			LoginHelper.showResetPasswordDialog();
		}
	}

}
