/*
 * Handles reply code 7004 from the reset-password request, opening the SMS verification dialog on
 * success, or sending a finish intent and toasting the server message on failure; other codes are
 * ignored.
 */
package com.support.framework;

import android.content.Intent;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetResponseHandler;

final class VerifyResponseHandler extends NetResponseHandler {
	@Override
	public final void receive(int what, EzNetRequest request) {
		Intent resIntent = null;
		if (request != null) {
			resIntent = request.resIntent;
		}
		switch (what) {
		case 7004:
			if (resIntent != null) {
				// A missing result extra counts as success; success without both vcode and vmobile
				// does nothing.
				boolean result = resIntent.getBooleanExtra("result", true);
				if (result) {
					String vcode = null, vmobile = null;
					vcode = resIntent.getStringExtra("vcode");
					vmobile = resIntent.getStringExtra("vmobile");
					if (vcode != null && vmobile != null) {
						LoginHelper.showSmsVerifyDialog(vcode, vmobile);
						break;
					}
				} else {
					EzApp.showIntent(new Intent("ez08.show.dailog.finish"));
					String msg = resIntent.getStringExtra("msg");
					EzApp.showToast(msg);
				}
			}
			break;
		}
	}
}
