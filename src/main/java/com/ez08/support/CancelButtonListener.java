/*
 * Button listener that cancels its dialog on any click, ignoring the button id; the stored
 * activity is kept but not read here.
 */
package com.ez08.support;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	final EzActivity activity;
	
	CancelButtonListener(EzActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
