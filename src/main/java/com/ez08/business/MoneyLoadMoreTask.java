/*
 * Asks for the next 20 entries of MoneyPublic's current tab, starting after the id of the last
 * entry already in that tab's list.
 */
package com.ez08.business;

import com.ez08.entity.WaterEntity;
import com.support.framework.Refreshable;

import java.util.List;

final class MoneyLoadMoreTask implements Refreshable {

	final MoneyPublic moneyPublic;
	
	MoneyLoadMoreTask(MoneyPublic moneyPublic) {
		this.moneyPublic = moneyPublic;
	}

	@Override
	public final void refresh() {
		int type = 402;
		
		// 获取当前页面的列表
		List list = (List)MoneyPublic.listsByTab.get(MoneyPublic.currentTab);
		
		// Tab 0 sends 402 and tab 1 sends 400; any other tab keeps 402. The tab's list must hold
		// at least one entry, or get(size - 1) throws.
		switch (MoneyPublic.currentTab) {
		case 0:
			type = 402;
			break;

		case 1:
			type = 400;
			break;
		}
		
		MoneyPublic.requests[0].send(moneyPublic.handler, 
				type, 
				MoneyPublic.currentTab, 
				((WaterEntity)list.get(list.size() - 1)).getId(), 
				20);
	}
}
