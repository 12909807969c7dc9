/*
 * On dismiss, reloads ten entries of the current tab with no starting id, using code 800 for tab 0
 * and 803 for tab 1; other tab values send nothing.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

/**
 * 美捐-点击刷新
 */
final class RibutionRefreshListener implements Dismissable {

	private final Ribution mRibution;

	RibutionRefreshListener(Ribution ribution) {
		mRibution = ribution;
	}

	@Override
	public void dismiss() {
		int index = -1;
		switch (Ribution.currentTab) {
		case 0:
			index = 800;
			break;
		case 1:
			index = 803;
			break;
		default:
			break;
		}

		if (index != -1) {
			RequestSender.requestMjCustomerList(mRibution.handler, index,
					Ribution.currentTab, null, 10);
		}
	}
}
