/*
 * Routes the reply to a friend search by how many users matched. With no match it opens
 * friend_search_null.xml, passing the searched mobile when the query was a mobile number. With one
 * match it stores the user in friend_info_search and opens that user's detail page. With more
 * matches it stores them all and opens a result list that carries the query parameters. A failed
 * reply shows its message.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

final class FriendSearchHandler extends Handler{
	
	final FriendSearchLayout layout;
	
	FriendSearchHandler(FriendSearchLayout layout){
		this.layout = layout;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent == null)return;
		// A reply without a result extra is treated as success.
		boolean result = intent.getBooleanExtra("result",true);
		
		switch (msg.what) {
		case 8002:
			if (result){
				int num = intent.getIntExtra("allnum", 0);
				if(num<=0){
					Intent showIntent = new Intent("ez08.show.set.layout");
					showIntent.putExtra("layout", "friend_search_null.xml");
					if(layout.searchFlag)
						showIntent.putExtra("mobile", layout.searchText);
					EzApp.showIntent(showIntent);
				}else{
					if(num==1){
						// friend_info_search is created before the search result is saved into it.
						CustomService.createUserTable("friend_info_search");
						EzValue ev = Tools.safeGetEzValueFromIntent(intent, "search");
						CustomService.saveUserInfo("friend_info_search",-1,ev);
						
						// The cid of the first and only message in the result identifies the user
						// to the detail page.
						String cid = ev.getMessages()[0].getKVData("cid").getString();
						
						Intent showIntent = new Intent("ez08.show.set.layout");
						showIntent.putExtra("layout", "my_friend_detail.xml");
						showIntent.putExtra("table", "friend_info_search");
						showIntent.putExtra("cid", cid);
						EzApp.showIntentD(showIntent);
					}else{
						CustomService.createUserTable("friend_info_search");
						CustomService.saveUserInfo("friend_info_search",-1,(EzValue)intent.getSerializableExtra("search"));
						Intent showIntent = new Intent("ez08.show.set.layout");
						showIntent.putExtra("layout", "result_friend_list.xml");
						showIntent.putExtra("table", "friend_info_search");
						showIntent.putExtra("detailLayout", "my_friend_detail.xml");
						showIntent.putExtra("itemLayout", "friend_item.xml");

						// The query's type, mobile and key are passed on to the result list page,
						// together with the total count and the range array.
						showIntent.putExtra("searchType", intent.getStringExtra("type"));
						showIntent.putExtra("mobile", intent.getStringExtra("mobile"));
						showIntent.putExtra("key", intent.getStringExtra("key"));
						showIntent.putExtra("allnum", intent.getIntExtra("allnum", 0));
						showIntent.putExtra("range", intent.getIntArrayExtra("range"));
						
						EzApp.showIntentD(showIntent);
					}
				}
			}else{
				EzApp.showPrompt(intent.getStringExtra("msg"));
			}
			break;
		}
	}
}
