/*
 * Static helpers that show dialogs on a given activity during payment. One is an alert whose OK
 * button only dismisses it; the other is an indeterminate progress dialog the user can cancel,
 * returned so the caller can dismiss it.
 */
package com.common.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * 支付过程中的提示框
 */
public final class DialogHelper {

	public static void showAlert(Activity activity, String title, String message, int iconRes) {
		new AlertDialog.Builder(activity).setIcon(iconRes).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static ProgressDialog showProgress(Activity activity, String message) {
		return ProgressDialog.show(activity, null, message, true, true);
	}
}
