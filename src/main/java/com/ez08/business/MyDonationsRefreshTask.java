/*
 * Pull-to-refresh request for the donations list: code 1300, the first request key, no starting id
 * and 15 items, answered to the MyDonations handler.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

final class MyDonationsRefreshTask implements Dismissable {

	final MyDonations donations;
	
	MyDonationsRefreshTask(MyDonations donations) {
		this.donations = donations;
	}

	@Override
	public final void dismiss() {
		RequestSender.requestIntentList(donations.handler, 1300, MyDonations.requestKeys[0], null, 15);
	}
}
