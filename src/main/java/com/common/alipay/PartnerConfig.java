/*
 * Mutable static fields shared across the process; nothing here assigns them.
 */
package com.common.alipay;

/**
 * 商户信息，由服务器（ez08.pay.q）给出，为null时需先去获取。
 */
public final class PartnerConfig {
	public static String PARTNER;
	public static String SELLER;
	public static String NOTIFY_URL;
	public static String RSA_ALIPAY_PUBLIC;
}
