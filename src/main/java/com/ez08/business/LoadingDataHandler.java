/*
 * Handles message 100 by removing the current app's history entry. It then returns to the home
 * page of the current activity's app frame. When there is no frame, it shows an
 * ez08.show.set.layout intent with no extras. Other message codes do nothing.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.HistoryManager;
import com.ez08.support.net.EzNetRequest;

final class LoadingDataHandler extends Handler {

	final LoadingDataLayout layout;
	 
	LoadingDataHandler(LoadingDataLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		EzNetRequest.getIntentFromMsg(msg);
		switch (msg.what) {
		case 100:
			HistoryManager.removeCurrent(EzApp.curAppName());
			if ((EzApp.currentActivity != null) && (EzApp.currentActivity.mCurrentAppFrame != null)) {
				EzApp.currentActivity.mCurrentAppFrame.showHomePage();
			} else {
				EzApp.showIntentD(new Intent("ez08.show.set.layout"));
			}

			break;

		}
	}
}
