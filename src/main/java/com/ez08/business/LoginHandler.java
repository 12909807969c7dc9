/*
 * Receives network replies for the login screen. For what 7003, a successful result is passed to
 * the net manager, the main screen is opened and the keyboard is hidden. A failure shows the
 * reply's message.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;
import com.support.tools.KeyboardUtil;

final class LoginHandler extends Handler {

	private final EzLoginer loginer;

	LoginHandler(EzLoginer loginer) {
		this.loginer = loginer;
	}

	@Override
	public void handleMessage(Message msg) {

		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		boolean result = false;
		if (intent != null) {
			// The result defaults to true when the extra is absent, but stays false when the
			// message carries no intent.
			result = intent.getBooleanExtra("result", true);
		}
		switch (msg.what) {
		case 7003: {
			if (result) {
				NetManager.receive(intent);
				EzApp.showIntent(new Intent("ez08.show.main"));
				KeyboardUtil.hideSoftInput(loginer.findViewById(R.id.et_pwd));
			} else if (intent != null) {
				EzApp.showToast(intent.getStringExtra("msg"));
			}
			break;
		}

		default:
			break;
		}

	}

}
