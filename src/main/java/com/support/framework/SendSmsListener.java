/*
 * Send button of the SMS verification dialog: it registers LoginHelper.smsResultReceiver, then
 * texts the code through EzApp.sendSMSMessage with a broadcast PendingIntent that the receiver
 * catches to report the result.
 */
package com.support.framework;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ez08.support.EzApp;

final class SendSmsListener implements OnClickListener {
	private final String code;
	private final String mobile;

	SendSmsListener(String mobile, String code) {
		this.mobile = mobile;
		this.code = code;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Registration comes before sending so the sent-status broadcast is not missed; the
		// receiver unregisters itself on that broadcast.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("ez08.auth.msg.send");
		intentFilter.setPriority(2147483647);
		EzApp.app.registerReceiver(LoginHelper.smsResultReceiver, intentFilter);
		PendingIntent sendSmsIntent = PendingIntent.getBroadcast(EzApp.app, 0,
				new Intent("ez08.auth.msg.send"), 0);
		EzApp.sendSMSMessage(mobile, code, sendSmsIntent);
		EzApp.showToast("验证短信已发送，验证成功后将自动登录");
	}
}
