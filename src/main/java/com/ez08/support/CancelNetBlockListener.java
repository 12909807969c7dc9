/*
 * On click, calls EzNet.cancelBlock, clears the activity's startNetRequestView so a later
 * show-page reply finds no saved view, then cancels the dialog.
 */
package com.ez08.support;

import android.content.DialogInterface;

import com.ez08.support.net.EzNet;

class CancelNetBlockListener implements DialogInterface.OnClickListener {
	final EzActivity activity;
	
	CancelNetBlockListener(EzActivity act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EzNet.cancelBlock() ;
		activity.startNetRequestView = null ;
		dialog.cancel();
	}
}
