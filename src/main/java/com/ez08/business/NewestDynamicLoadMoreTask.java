/*
 * Load-more request for the dynamics list: code 201 with the last loaded item's id and a count of
 * 10. With nothing loaded, no request is sent.
 */
package com.ez08.business;

import com.ez08.entity.DynamicEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

final class NewestDynamicLoadMoreTask implements Refreshable {

	final NewestDynamic dynamic;
	
	NewestDynamicLoadMoreTask(NewestDynamic dynamic) {
		this.dynamic = dynamic;
	}

	@Override
	public final void refresh() {
		if (!NewestDynamic.dynamics.isEmpty()) {
			DynamicEntity entity = (DynamicEntity)NewestDynamic.dynamics.get(NewestDynamic.dynamics.size() - 1);
			RequestSender.requestDynamicList(dynamic.handler, 201, entity.getId(), 10);
		}
	}
}
