package com.common.pay;

/**
 * @ClassName PayListener
 * @desc 用于支付结果的相关提醒
 */
public interface PayListener {
	/**
	 * 支付成功
	 */
	public void onPaySuccess();
	/**
	 * 支付失败
	 */
	public void onPayFailure();
}
