/*
 * Handler whose every message, whatever it holds, makes the owning ToolbarAppFrame refresh its
 * network banner.
 */
package com.ez08.bottom_toolbar;

import android.os.Handler;
import android.os.Message;

final class ToolbarNetStateHandler extends Handler {
	final ToolbarAppFrame frame;
	
	ToolbarNetStateHandler(ToolbarAppFrame frame) {
		this.frame = frame;
	}
	
	public final void handleMessage(Message msg) {
		frame.updateNetState();
	}
}
