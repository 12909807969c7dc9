package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.OnRefreshListener;

final class GrowPeerFirstLoadCallback implements OnRefreshListener {
	
	final GrowPeer peer;

	GrowPeerFirstLoadCallback(GrowPeer peer) {
		this.peer = peer;
	}

	@Override
	public final void onRefresh() {
		int serviceId = 500;
		// Type 1 uses service 503; every other type uses 500. A null last id and 10 request the
		// first page.
		if(GrowPeer.currentType == 1) {
			serviceId = 503;
		}
		
		RequestSender.requestTypedList(peer.handler, serviceId, GrowPeer.currentType, null, 10);
	}

}
