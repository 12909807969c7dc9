/*
 * Click listener that closes its dialog by cancelling it for any button id; the activity reference
 * plays no part in onClick.
 */
package com.ez08.support;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final EzActivity activity;

	CancelDialogListener(EzActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
