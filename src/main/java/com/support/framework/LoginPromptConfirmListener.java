/*
 * Opens the login form from the login-required prompt, passing null as the handler for the login
 * reply.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class LoginPromptConfirmListener implements OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		LoginHelper.showLoginDialog(0, null);
	}
}
