/*
 * Payment callback for a platform donation: on success the donation's order id and amount are
 * synced through its handler, and on failure the app goes back.
 */
package com.ez08.business;

import com.common.pay.PayListener;
import com.ez08.message.RequestSender;
import com.support.tools.CommonUtility;

/**
 * 平台捐赠-支付回调
 */
final class PlatformDonationDialogListener implements PayListener {

	private final PlatformDonation donation;

	PlatformDonationDialogListener(PlatformDonation donation) {
		this.donation = donation;
	}

	@Override
	public void onPayFailure() {
		CommonUtility.goback();
	}

	@Override
	public void onPaySuccess() {
		RequestSender.syncPayment(donation.handler,
				donation.order.getId(), donation.amount);
	}
}
