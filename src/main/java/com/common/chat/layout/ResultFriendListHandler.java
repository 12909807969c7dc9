/*
 * Handles network replies for the friend result list. 8001 only shows the reply's message as a
 * toast. On success, 8002 saves the returned users, records the query time and requeries the list;
 * on failure it shows the message.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;

final class ResultFriendListHandler extends Handler {
	final ResultFriendList list;

	ResultFriendListHandler(ResultFriendList aList) {
		list = aList;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent != null) {
			boolean result = intent.getBooleanExtra("result", true);
			switch (msg.what) {
				case 8001: {
					EzApp.showToast(intent.getStringExtra("msg"));
					break;
				}
				case 8002: {
					if (result) {
						ResultFriendList.lastQueryTime = System.currentTimeMillis();
						CustomService.saveUserInfo(intent);
						list.refreshCursor();
					} else {
						EzApp.showToast(intent.getStringExtra("msg"));
					}

					// The empty view is hidden after any 8002 reply, successful or not.
					if (list.emptyView != null) {
						list.emptyView.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}
}
