/*
 * Handles the buttons on the page shown when a search finds nobody. The recommend button sends a
 * recommendation to the searched mobile. The add-friend and add-custom buttons build a request for
 * that mobile, save it as an outgoing message stamped with a fresh timestamp, and send it to
 * searchNull.handler under code 8002.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNet;

final class FriendSearchNullClickListener implements View.OnClickListener{
	
	final FriendSearchNull searchNull;
	
	FriendSearchNullClickListener(FriendSearchNull searchNull){
		this.searchNull = searchNull;
	}

	public final void onClick(View view) {
		Intent reqIntent = null;
		int id = view.getId();
		String m = searchNull.intent.getStringExtra("mobile");
		if(id == ViewIds.recommendButton){
			CustomService.recommend(searchNull.intent.getStringExtra("mobile"), null);
		}else if(id == ViewIds.addFriendButton){
			reqIntent=CustomService.getAddFriendIntent(m, null);
		}
		else if(id == ViewIds.addCustomButton){
			reqIntent=CustomService.getAddCustomIntent(m, null);
		}
		if(reqIntent!=null){
			// The timestamp is kept on searchNull so that FriendSearchNullHandler can update the
			// state of this saved message.
			searchNull.timestamp = System.currentTimeMillis();
			CustomService.saveMessage(reqIntent,true,searchNull.timestamp);
			EzNet.Request(reqIntent, searchNull.handler, 8002, 0,true,0,true);
		}
	}
}
