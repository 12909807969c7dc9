/*
 * Requests the first 20 entries of MoneyPublic's current tab with no starting id. Tab 0 uses 404
 * and tab 1 uses 405; other tabs keep 404.
 */
package com.ez08.business;

import com.support.framework.Dismissable;

final class MoneyRefreshTask implements Dismissable {

	final MoneyPublic moneyPublic;
	
	MoneyRefreshTask(MoneyPublic moneyPublic) {
		this.moneyPublic = moneyPublic;
	}

	@Override
	public final void dismiss() {
		int type = 404;
		switch (MoneyPublic.currentTab) {
		case 0:
			type = 404;
			break;

		case 1:
			type = 405;
			break;
		}

		MoneyPublic.requests[0].send(moneyPublic.handler, type, MoneyPublic.currentTab, null, 20);
	}
}
