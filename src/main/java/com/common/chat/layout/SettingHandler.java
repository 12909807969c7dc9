/*
 * Handles network replies for the settings screen by msg.what. 7003 passes the intent to
 * NetManager.receive, and 8002 shows its message. 8003 stops the progress indicator and, on
 * success, stores the returned config and refreshes the settings.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;

final class SettingHandler extends Handler {
	final MySettingLayout layout;

	SettingHandler(MySettingLayout aLayout) {
		layout = aLayout;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		boolean result = false;
		if (intent != null) {
			result = intent.getBooleanExtra("result", true);
		}
		switch (msg.what) {
			case 7003: {
				NetManager.receive(intent);
				break;
			}
			case 8002: {
				EzApp.showToast(intent.getStringExtra("msg"));
				break;
			}
			case 8003: {
				// The progress indicator stops whether or not the request succeeded.
				EzApp.stopNetProgress();
				if (result) {
					UserInfo.setCfgBundle(intent.getExtras());
					layout.refreshSettings();
				}
				break;
			}
		}
	}
}
