/*
 * Relays a dialog dismissal to the owning UpdateTask through onDismissed, whichever way the dialog
 * was closed.
 */
package com.ez08.update;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final UpdateTask owner;
	
	DialogDismissListener(UpdateTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.onDismissed();
	}
}
