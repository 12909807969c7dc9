/*
 * Forgot-password button on the login dialog; it opens the reset-password dialog instead.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ResetPasswordClickListener implements OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		LoginHelper.showResetPasswordDialog();
	}
}
