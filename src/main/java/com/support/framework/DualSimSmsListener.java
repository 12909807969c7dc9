package com.support.framework;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ez08.support.cs.CustomService;

/**
 * The dual-SIM choice passes the send to CustomService.sendSMS instead of a direct send.
 */
final class DualSimSmsListener implements OnClickListener {
	private final String code;
	private final String mobile;

	DualSimSmsListener(String arg1, String arg2) {
		this.mobile = arg1;
		this.code = arg2;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		CustomService.sendSMS(this.mobile, this.code);
	}
}
