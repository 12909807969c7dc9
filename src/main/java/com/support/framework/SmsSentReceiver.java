/*
 * Receives the sent-status broadcast of the verification SMS. It logs success, or on failure shows
 * a finish intent and a toast, and then unregisters itself.
 */
package com.support.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ez08.support.EzApp;

final class SmsSentReceiver extends BroadcastReceiver {
	public final synchronized void onReceive(Context context, Intent mintent) {
		// Connectivity broadcasts also pass the same filter; they fall through here and leave the
		// receiver registered.
		if ("ez08.auth.msg.send".equalsIgnoreCase(mintent.getAction())) {
			try {
				switch (this.getResultCode()) {
				case Activity.RESULT_OK:
					Log.d("lmn", "----发送短信成功---------------------------");
					break;
				default:
					EzApp.showIntent(new Intent("ez08.show.dailog.finish"));
					EzApp.showToast("无法发送验证短信");
				}
			} catch (Exception ex) {
				ex.getStackTrace();
			}
			EzApp.app.unregisterReceiver(LoginHelper.smsResultReceiver);
		}
	}
}
