/*
 * Handles the reply to an add request sent from the no-result page. It marks the saved outgoing
 * message, found by the timestamp on searchNull, as sent or unsent, and keeps any returned chat
 * message. In both cases it then recommends to the searched mobile.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;

final class FriendSearchNullHandler extends Handler{
	
	final FriendSearchNull searchNull;
	
	FriendSearchNullHandler(FriendSearchNull searchNull){
		this.searchNull = searchNull;
	}
	

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent == null)return;
		// A reply without a result extra is treated as success.
		boolean result = intent.getBooleanExtra("result",true);
		
		switch (msg.what) {
		case 8002:
			if (result){
				// A sent state marks success and no state marks failure for the message saved under
				// this timestamp.
				CustomService.setMsgState(searchNull.timestamp, CustomService.MSG_SEND_STATE_SEND);
				String action = intent.getAction();
				
				// Only a reply whose action is the message action is saved as an incoming message,
				// stamped with the current time.
				if("ez08.cs.message".equalsIgnoreCase(action)){
					CustomService.saveMessage(intent,false,System.currentTimeMillis());
				}
			}else{
				CustomService.setMsgState(searchNull.timestamp, CustomService.MSG_SEND_STATE_NONE);
			}
			CustomService.recommend(searchNull.intent.getStringExtra("mobile"), null);
			break;
		}
		
	}
}
