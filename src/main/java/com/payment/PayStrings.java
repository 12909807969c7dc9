/*
 * Gathers the string resource ids used by payment code into one class, so that code refers to
 * these constants rather than to R directly.
 */
package com.payment;

import com.ez08.growpeer.R;

/**
 * 支付用到的字符串资源编号
 */
public final class PayStrings {
	public static final int priceUnit = R.string.price_unit;
	public static final int alertTitle = R.string.alert_title;
	public static final int paySuccess = R.string.pay_success;
	public static final int payFailurePrefix = R.string.pay_failure_prefix;
	public static final int verifyFailed = R.string.verify_failed;
	public static final int paying = R.string.paying;
	public static final int orderInfoError = R.string.order_info_error;
	public static final int installAlipay = R.string.install_alipay;
}
