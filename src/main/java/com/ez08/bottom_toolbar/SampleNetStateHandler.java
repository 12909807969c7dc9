/*
 * Handler whose every message, whatever it holds, makes the owning SampleAppFrame refresh its
 * network banner.
 */
package com.ez08.bottom_toolbar;

import android.os.Handler;
import android.os.Message;

final class SampleNetStateHandler extends Handler {
	final SampleAppFrame frame;
	
	SampleNetStateHandler(SampleAppFrame frame) {
		this.frame = frame;
	}
	
	public final void handleMessage(Message msg) {
		frame.updateNetState();
	}
}
