/*
 * Handler given to RequestSender.syncPayment after a successful payment; it ignores every message
 * it receives.
 */
package com.ez08.business;

import android.os.Handler;
import android.os.Message;

final class HelpDetailOrderHandler extends Handler {
	
	final HelpDetailOrderCallback callback;

	HelpDetailOrderHandler(HelpDetailOrderCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
	}

}
