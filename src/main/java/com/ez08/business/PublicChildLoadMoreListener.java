/*
 * Loads more by requesting the list after the id of the last item in the shared static items, with
 * request code 402.
 */
package com.ez08.business;

import com.ez08.entity.WaterEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

/**
 * 政民互动-加载更多
 */
final class PublicChildLoadMoreListener implements Refreshable {

	private final PublicChildLayout layout;

	PublicChildLoadMoreListener(PublicChildLayout layout) {
		this.layout = layout;
	}

	@Override
	public void refresh() {
		// Requires at least one loaded item.
		WaterEntity last = (WaterEntity) PublicChildLayout.items.get(PublicChildLayout.items.size() - 1);
		String lastId = last.getId();
		RequestSender.requestJzzmList(layout.handler,
				402, lastId, false);
	}
}
