/*
 * Refresh request for the dynamics list: code 202, no starting id and a count of 10, answered to
 * the owner's handler.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

final class NewestDynamicRefreshTask implements Dismissable {

	final NewestDynamic dynamic;
	
	NewestDynamicRefreshTask(NewestDynamic dynamic) {
		this.dynamic = dynamic;
	}

	@Override
	public final void dismiss() {
		RequestSender.requestDynamicList(dynamic.handler, 202, null, 10);
	}
}
