/*
 * Dialog button handler that passes the stored mobile number and verification code to
 * CustomService.sendSMS; LoginHelper attaches it as the SMS dialog's dual-SIM button.
 */
package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ez08.support.cs.CustomService;

final class DualSimSmsListener implements OnClickListener {
	private final String code;
	private final String mobile;

	DualSimSmsListener(String mobile, String code) {
		this.mobile = mobile;
		this.code = code;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CustomService.sendSMS(this.mobile, this.code);
	}
}
