/*
 * Reacts to the outcome of a request: a timeout queues the request's stored Bundle in
 * pendingBundles for resending, a send confirmation dispatches the Bundle's "recall" message as an
 * intent, and state 5 dispatches the response intent.
 */
package com.ez08.support.net;

import android.os.Bundle;

import com.ez08.support.EzApp;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

class ResendHandler extends NetResponseHandler {
	@Override
	public void receive(int state, EzNetRequest request) {
		switch (state) {
		case 5:
			EzApp.app.intentDispose(request.resIntent);
			break;
		case EzNet.WHAT_TIMEOUT:
			// 重发
			int timedOutSn = request.mSn;
			// The Bundle is found by the serial number of the request that timed out.
			Bundle b = (Bundle) EzNet.bundlesBySn.get(timedOutSn);
			EzNet.pendingBundles.add(b);
			break;

		case EzNet.WHAT_SEND_OK:
			int sn = request.mSn;
			Bundle bundle = (Bundle) EzNet.bundlesBySn.get(sn);
			// A confirmation with no stored Bundle, or with no "recall" entry, does nothing.
			if (bundle != null) {
				EzValue recallMessage = (EzValue) bundle
						.getSerializable("recall");
				if (recallMessage != null) {
					EzApp.app
							.intentDispose(Tools.messageToIntent(recallMessage
									.getMessage()));
				}
			}
			break;

		default:
			break;
		}
	}

}
