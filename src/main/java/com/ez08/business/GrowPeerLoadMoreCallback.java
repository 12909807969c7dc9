/*
 * Loads the next page for GrowPeer's current tab by requesting up to 10 items after the id of the
 * last item already held for that tab in GrowPeer.tabToItems.
 */
package com.ez08.business;

import com.ez08.entity.PeerEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

import java.util.List;

final class GrowPeerLoadMoreCallback implements Refreshable {
	
	final GrowPeer peer;

	GrowPeerLoadMoreCallback(GrowPeer peer) {
		this.peer = peer;
	}

	@Override
	public final void refresh() {
		List<PeerEntity> peerlist2 = (List<PeerEntity>) GrowPeer.tabToItems.get(GrowPeer.currentTab);
		// Requires the current tab's list to hold at least one item, since the last element is
		// read.
		String lastId = peerlist2.get(peerlist2.size() - 1).getId();
		// Tab 1 uses service 505; tab 0 and any other tab use 502.
		int serviceId = 502;
		if(GrowPeer.currentTab == 0) {
			serviceId = 502;
		} else if(GrowPeer.currentTab == 1) {
			serviceId = 505;
		}
		
		RequestSender.requestTypedList(peer.handler, serviceId, GrowPeer.currentTab, lastId, 10);
	}

}
