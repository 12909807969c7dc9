/*
 * Exposes the payment info icon's drawable id as a constant for payment code.
 */
package com.payment;

import com.ez08.growpeer.R;

/**
 * 支付用到的图片资源编号
 */
public final class PayDrawables {
	public static final int infoIcon = R.drawable.info_icon;
}
