/*
 * Handler that shows alerts on its own thread: each message must carry an AlertDialog.Builder in
 * obj, which it clears, creates and shows.
 */
package com.ez08.support;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	final EzActivity activity;
	
	DialogHandler(EzActivity act) {
		activity = act;
	}
	@Override
	public void handleMessage(Message msg) {
		AlertDialog.Builder builder = (AlertDialog.Builder)msg.obj;
		msg.obj = null;
		AlertDialog alert = builder.create();
		alert.show();
	}
}
