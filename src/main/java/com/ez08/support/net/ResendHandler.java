package com.ez08.support.net;

import android.os.Bundle;

import com.ez08.support.EzApp;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

class ResendHandler extends NetResponseHandler {
	@Override
	public void receive(int state, EzNetRequest resObj) {
		switch (state) {
		case 5:
			EzApp.app.intentDispose(resObj.resIntent);
			break;
		case -1:
			// 重发
			int sn4r = resObj.mSn;
			Bundle b = (Bundle) EzNet.bundlesBySn.get(sn4r);
			EzNet.pendingBundles.add(b);
			break;

		case 0:
			int sn = resObj.mSn;
			Bundle bundle = (Bundle) EzNet.bundlesBySn.get(sn);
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
