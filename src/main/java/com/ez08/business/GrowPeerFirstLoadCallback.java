/*
 * On dismiss, requests the first page of up to 10 items for GrowPeer's current tab through
 * peer.handler, passing a null last id.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

final class GrowPeerFirstLoadCallback implements Dismissable {
	
	final GrowPeer peer;

	GrowPeerFirstLoadCallback(GrowPeer peer) {
		this.peer = peer;
	}

	@Override
	public final void dismiss() {
		// Service 500 is used unless the current tab is 1, which uses 503.
		int serviceId = 500;
		if(GrowPeer.currentTab == 1) {
			serviceId = 503;
		}
		
		RequestSender.requestTypedList(peer.handler, serviceId, GrowPeer.currentTab, null, 10);
	}

}
