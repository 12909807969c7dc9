/*
 * Broadcast receiver that passes each intent it receives to an optional callback; while no
 * callback is set, broadcasts are dropped.
 */
package com.ez08.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 短信接收：把收到的短信广播交给回调处理。
 */
final class SmsReceiver extends BroadcastReceiver {

	private IntentCallback callback;

	void setCallback(IntentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null) {
			callback.handleIntent(intent);
		}
	}
}
