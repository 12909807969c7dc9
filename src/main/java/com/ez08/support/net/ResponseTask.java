/*
 * Holds one received Intent and, when run, hands it unchanged to EzNet.Response.
 */
package com.ez08.support.net;

import android.content.Intent;

/**
 * 把读线程收到的消息交给主线程上的EzNet.Response。
 */
class ResponseTask implements Runnable {
	private final Intent mIntent;

	ResponseTask(Intent intent) {
		mIntent = intent;
	}

	@Override
	public void run() {
		EzNet.Response(mIntent);
	}
}
