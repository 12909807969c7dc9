/*
 * Turns the mobile-check reply into the next step. On message 1 with a true result, it opens the
 * SMS verification layout, passing the reply's vmobile, wait time and message together with the
 * mobile, nid, item id and type kept on register.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;

/**
 * 该Handler类用于接受短信注册或短信找回密码的结果
 *
 */
final class RegisterSmsHandler extends Handler {
	
	final EzRegister register;

	RegisterSmsHandler(EzRegister register) {
		this.register = register;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The intent is read before the switch, so every message code, including ones that are not
		// handled, goes through getIntentFromMsg.
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		switch (msg.what) {
		case 1:
			if (intent.getBooleanExtra("result", false)) {
				Intent intent2 = new Intent("ez08.show.set.layout");
				intent2.putExtra("layout", "sms_vertificaton.xml");
				intent2.putExtra("vmobile", intent.getStringExtra("vmobile"));
				intent2.putExtra("waittime",
						intent.getIntExtra("waittime", 60));
				intent2.putExtra("msg", intent.getStringExtra("message"));
				intent2.putExtra("mobile", register.mobile);
				intent2.putExtra("nid", register.nid);
				intent2.putExtra("id", register.itemId);
				intent2.putExtra("type", register.type);
				EzApp.showIntentD(intent2);
			}
			// The reply message is shown as a toast whether or not the result succeeded, but only
			// when it is non-empty.
			String msgtxt = intent.getStringExtra("message");
			if (!TextUtils.isEmpty(msgtxt)) {
				EzApp.showToast(msgtxt);
			}
			break;
		default:
			break;
		}
	}
}
