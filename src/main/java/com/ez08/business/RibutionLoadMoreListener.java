/*
 * Loads the next ten entries of the current tab by passing the id of the tab's last loaded entity.
 * Tab 0 uses request code 802 and tab 1 uses 805.
 */
package com.ez08.business;

import com.ez08.entity.RibutionEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

import java.util.List;

/**
 * 美捐-加载更多
 */
final class RibutionLoadMoreListener implements Refreshable {

	private final Ribution mRibution;

	RibutionLoadMoreListener(Ribution ribution) {
		mRibution = ribution;
	}

	@Override
	public void refresh() {
		List<RibutionEntity> list = (List<RibutionEntity>) Ribution.itemsByTab.get(Ribution.currentTab);
		String lastId = list.get(list.size() - 1).getId();
		int index = -1;
		switch (Ribution.currentTab) {
		case 0:
			index = 802;
			break;
		case 1:
			index = 805;
			break;
		// Any other tab value sends no request.
		default:
			break;
		}
		if (index != -1) {
			RequestSender.requestMjCustomerList(mRibution.handler, index,
					Ribution.currentTab, lastId, 10);
		}
	}
}
