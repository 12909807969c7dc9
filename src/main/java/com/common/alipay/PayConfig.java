/*
 * Immutable holder, set once in the constructor, for the three strings a payment flow needs: the
 * request actions that fetch merchant info and obtain a signature, plus the project name.
 */
package com.common.alipay;

/**
 * 支付配置：取商户信息与签名的请求动作，以及项目名。
 */
public class PayConfig {
	private final String partnerAction;
	private final String signAction;
	private final String project;

	public PayConfig(String partnerAction, String signAction, String project) {
		this.partnerAction = partnerAction;
		this.signAction = signAction;
		this.project = project;
	}

	public String getPartnerAction() {
		return partnerAction;
	}

	public String getSignAction() {
		return signAction;
	}

	public String getProject() {
		return project;
	}
}
