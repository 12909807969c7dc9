/*
 * Updates the resend button once for each message 1 posted by a CountdownTimerTask. It counts
 * through the static CountdownTimerTask.seconds, which every task shares.
 */
package com.ez08.business;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	final CountdownTimerTask timer;
	
	CountdownHandler(CountdownTimerTask timer) {
		this.timer = timer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Example: at seconds 0 the button shows "60 秒重发" and seconds becomes 1. At 60 the
			// button is reset and enabled, and the timer task is cancelled.
			if (CountdownTimerTask.seconds == 60) {
				if (timer.button != null) {
					timer.button.setText("重新发送");
					timer.button.setTextColor(Color.BLACK);
					timer.button.setEnabled(true);
				}
				timer.cancel();
			} else {
				if (timer.button != null) {
					timer.button.setText(60 - CountdownTimerTask.seconds++ + " 秒重发");
				}
			}
			break;
		}
	}
}
