/*
 * Receives the sent-status broadcast for the verification SMS. RESULT_OK is only logged; any other
 * result code sends a dialog-finish intent and shows a toast saying the SMS could not be sent.
 */
package com.common.chat.layout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ez08.support.EzApp;

final class SmsSentReceiver extends BroadcastReceiver{
	public final synchronized void onReceive(Context context, Intent intent) {
		if("ez08.auth.msg.send".equalsIgnoreCase(intent.getAction()))
		{
			try {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.d("lmn", "----发送短信成功---------------------------");
					break;
				default:
					Intent msgIntent = new Intent("ez08.show.dailog.finish");
					EzApp.showIntent(msgIntent);
					EzApp.showToast("无法发送验证短信");
					break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
			// EzPWDReseter.receiver is unregistered after the matching action is handled, whatever
			// the result code.
			EzApp.app.unregisterReceiver(EzPWDReseter.receiver);
		}
	}
}
