package com.ez08.business;

import com.ez08.entity.BaseInfo;
import com.ez08.entity.PeerEntity;
import com.ez08.entity.RibutionEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

final class MyDonationsLoadMoreTask implements Refreshable {

	final MyDonations donations;
	
	MyDonationsLoadMoreTask(MyDonations donations) {
		this.donations = donations;
	}

	@Override
	public final void refresh() {
		// 已有数据
		if (!MyDonations.items.isEmpty()) {
			int i = -1;
			BaseInfo info = (BaseInfo)MyDonations.items.get(MyDonations.items.size() - 1);
			// The last item's type picks the code and key: 0 for PeerEntity, 1 for RibutionEntity,
			// which first calls resetPendingCount. Other types send nothing.
			if (info instanceof PeerEntity) {
				i = 0;
			} else if (info instanceof RibutionEntity) {
				i = 1;
				MyDonations.resetPendingCount(donations);
			}
			
			if (i >= 0) {
				// Pages on from the last item's id, 15 at a time.
				RequestSender.requestIntentList(donations.handler, MyDonations.requestCodes[i], 
						MyDonations.requestKeys[i], 
						((BaseInfo)MyDonations.items.get(MyDonations.items.size() - 1)).getId(), 
						15);
			}
		}
	}
}
