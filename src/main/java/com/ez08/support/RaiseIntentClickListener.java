package com.ez08.support;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * On click, hands the intent and view captured at construction to the activity's raiseIntent, then
 * cancels the dialog, so a confirming button carries its own target.
 */
class RaiseIntentClickListener implements DialogInterface.OnClickListener {
	private final Intent intent ;
	private final View view ;
	final EzActivity activity;

	RaiseIntentClickListener(EzActivity ac, Intent itt, View vv) {
		activity = ac;
		intent = itt ;
		view = vv ;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.raiseIntent(intent, view);
		dialog.cancel();
	}
}
