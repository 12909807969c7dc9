package com.common.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Billing stand-in for the call into the Alipay client (not Alipay; it cannot be had here). It
 * never takes money: it answers every payment as not paid (status 6001). Only a test's own call
 * to answerPaidForTest makes it answer paid.
 */
public class AlipayPayer {

	private static boolean paidForTest = false;

	/** For tests only: the next answers say paid (true) or not paid (false). */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Starts a payment: false when the Alipay client is not installed, else true, and the result
	 * string comes to the handler as message 1.
	 */
	public boolean pay(String payInfo, Handler handler, Activity activity) {
		if (!AlipayChecker.isInstalled(activity)) {
			return false;
		}
		String result = paidForTest
				? "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}"
				: "resultStatus={6001};memo={支付未完成};result={}";
		handler.obtainMessage(1, result).sendToTarget();
		return true;
	}
}
