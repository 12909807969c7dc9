/*
 * On click, removes the activity's dialog with id 3 before finishing that activity, in that order,
 * so the dialog is gone first.
 */
package com.ez08.support;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final EzActivity activity;
	
	ExitDialogListener(EzActivity act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.removeDialog(3) ;
		activity.finish();
	}
}
