/*
 * Handles replies to the verification requests. A successful code check (what 1) opens the
 * set-username-and-password layout, carrying the mobile, entity id, node id and type from the
 * verification layout. A resend reply (what 2) shows its message text if there is any.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;

final class SmsVerificationHandler extends Handler {

	private final SMSVertificationLayout layout;

	SmsVerificationHandler(SMSVertificationLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent == null) {
			return;
		}
		// A missing result extra counts as failure, so nothing opens.
		boolean result = intent.getBooleanExtra("result", false);
		switch (msg.what) {
		case 1:
			if (result) {// 验证验证码成功时
				Intent i = new Intent("ez08.show.set.layout");
				i.putExtra("layout", "set_username_pwd_layout.xml");
				i.putExtra("mobile", layout.mobile);
				i.putExtra("id", layout.entityId);
				i.putExtra("nid", layout.nodeId);
				i.putExtra("type", layout.typeIndex);
				EzApp.showIntentD(i);
			}
			break;

		case 2:
			String stringExtra = intent.getStringExtra("message");
			if (!TextUtils.isEmpty(stringExtra)) {
				EzApp.showToast(stringExtra);
			}
			break;
		default:
			break;
		}
	}
}
