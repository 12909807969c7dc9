/*
 * Login dialog's confirm handler: it reads the phone number and password and remembers the number
 * in LoginHelper. It then sends a login request whose reply goes to the caller's handler, or, if
 * either field is empty, shows a toast and reopens the dialog.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;

final class LoginConfirmListener implements OnClickListener {
	private final Handler switchHandler;
	private final EditText passwordEdit;
	private final EditText usernameEdit;

	LoginConfirmListener(EditText usernameEdit, EditText passwordEdit,
			Handler handler) {
		this.usernameEdit = usernameEdit;
		this.passwordEdit = passwordEdit;
		this.switchHandler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Stored before validation so the reopened dialog can prefill it; showLoginDialog clears
		// it right after reading it.
		LoginHelper.phoneNumber = username;
		if (username != null && !username.equalsIgnoreCase("") && password != null && !password.equalsIgnoreCase("")) {
			Intent loginIntent = UserInfo.getLoginIntent(username, password);
			EzNet.Request(loginIntent, switchHandler, 7003, 2, true, 0L, true);
		} else {
			EzApp.showToast("未输入手机号码或密码，无法登录，请检查后重试！");
			LoginHelper.showLoginDialog(0, switchHandler);
		}
	}
}
