/*
 * Runs on the Timer thread and only posts message 1 to its CountdownHandler. The button changes
 * therefore run on the thread whose Looper the handler was built with.
 */
package com.ez08.business;

import android.os.Handler;
import android.widget.TextView;

import java.util.TimerTask;

public final class CountdownTimerTask extends TimerTask {

	public static int seconds = 0;
	
	private Handler handler = new CountdownHandler(this);
	
	TextView button;
	
	public CountdownTimerTask(TextView button) {
		this.button = button;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
