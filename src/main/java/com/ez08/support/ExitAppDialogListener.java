/*
 * On click, removes the activity's dialog with id 4 and then asks the app singleton to exit
 * through ezExit.
 */
package com.ez08.support;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {
	final EzActivity activity;

	ExitAppDialogListener(EzActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.removeDialog(4);
		EzApp.app.ezExit() ;
	}
}
