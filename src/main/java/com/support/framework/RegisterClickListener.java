/*
 * Register button handler; showLoginDialog with 1 builds no form, only a bare dialog with a cancel
 * button.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class RegisterClickListener implements OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		LoginHelper.showLoginDialog(1, null);
	}
}
