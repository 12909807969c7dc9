/*
 * Payment callback for a donation detail: success syncs the order id and amount, and failure
 * re-requests the detail by its id with request code 902.
 */
package com.ez08.business;

import com.common.pay.PayListener;
import com.ez08.message.RequestSender;

/**
 * 美捐详情-支付回调
 */
final class RibutionDetailListener implements PayListener {

	private final RibutionDetail detail;

	RibutionDetailListener(RibutionDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onPayFailure() {
		String id = detail.ribution.getId();
		RequestSender.requestMjDetail(detail.handler,
				902, id, true);
	}

	@Override
	public void onPaySuccess() {
		RequestSender.syncPayment(detail.handler, detail.order.getId(), detail.amount);
	}

}
