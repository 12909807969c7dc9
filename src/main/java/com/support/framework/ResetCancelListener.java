/*
 * Cancel handler for the reset-password dialog; empty, so clicking only dismisses the dialog.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ResetCancelListener implements OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {

	}
}
