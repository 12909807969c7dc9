/*
 * Handles the payment result for detail.order. On failure it requests detail.peer's detail again.
 * On success it syncs the payment using the order id and the peer's amount.
 */
package com.ez08.business;

import com.common.pay.PayListener;
import com.ez08.message.RequestSender;

final class HelpDetailOrderCallback implements PayListener {
	
	final HelpDetail detail;

	HelpDetailOrderCallback(HelpDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onPayFailure() {
		RequestSender.requestYdyDetail(detail.handler, detail.peer.getId());
		
	}

	@Override
	public final void onPaySuccess() {
		RequestSender.syncPayment(new HelpDetailOrderHandler(this), 
				detail.order.getId(), detail.peer.getMoney());
		System.out.println("同步订单信息");
	}

}
