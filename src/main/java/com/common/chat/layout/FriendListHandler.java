/*
 * Receives network replies for the friend list. A successful 8002 reply records the time in
 * FriendList.lastQueryTime, saves the returned user info and refreshes the list. A failed 8002
 * reply shows the server message. An 8001 reply only shows its message.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;

final class FriendListHandler extends Handler{
	
	final FriendList list;
	
	FriendListHandler(FriendList list){
		this.list = list;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent == null)return;
		boolean result = intent.getBooleanExtra("result",true);
		String msgContent = intent.getStringExtra("msg");
		
		switch (msg.what) {
		case 8002:
			if (result){
				FriendList.lastQueryTime = System.currentTimeMillis();
				CustomService.saveUserInfo(intent);
				list.refreshList();
			}else{
				EzApp.showToast(msgContent);
			}
			
			// The empty view is hidden after every 8002 reply, whether it succeeded or failed.
			if(list.emptyView!=null)list.emptyView.setVisibility(View.GONE);
			break;
		case 8001:
			EzApp.showToast(msgContent);
			break;
		}
	}
}
