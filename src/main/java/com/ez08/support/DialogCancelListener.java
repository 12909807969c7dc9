/*
 * Dialog listener whose only action on any button click is to cancel the dialog; the activity
 * passed in is kept but not read.
 */
package com.ez08.support;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final EzActivity activity;

	DialogCancelListener(EzActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
