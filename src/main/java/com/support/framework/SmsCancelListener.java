/*
 * Cancel handler for the SMS verification dialog; empty, so the dialog just closes.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SmsCancelListener implements OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
