/*
 * Dialog button handler that only dismisses the dialog; the CSView it holds is not touched.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final CSView csView;

	DismissDialogListener(CSView csView) {
		this.csView = csView;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
