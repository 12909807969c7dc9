/*
 * Cancel button of the delete-all-messages dialog; it cancels the dialog and leaves the stored
 * messages untouched.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
	final CSViewClickListener clickListener;

	DeleteAllCancelListener(CSViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	   dialog.cancel();
		
	}

}
