/*
 * Handles network replies for the friend detail screen, keyed by msg.what. On success, 8001 caches
 * the public detail, cid and request time in MyFriendDetail's static fields and rebinds the view.
 * 8003 to 8005 answer friend actions. On success, 8003 requests the detail again as 8001 on the
 * screen's own handler, 8004 opens the assistant chat, and 8005 deletes the local friend info.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.Tools;

final class FriendDetailHandler extends Handler {
	final MyFriendDetail detail;

	FriendDetailHandler(MyFriendDetail aDetail) {
		
		detail = aDetail;
	}

	public final void handleMessage(Message msg) {
		boolean result = true;
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent != null) {
			// A reply with no result extra counts as success.
			result = intent.getBooleanExtra("result", true);
			switch (msg.what) {
				case 8001: {
					if (result) {
						MyFriendDetail.friendMessage = Tools.safeGetEzValueFromIntent(intent, "pubdetail").getMessage();
						CustomService.saveUserDetailInfo(MyFriendDetail.friendMessage);
						MyFriendDetail.currentCid = detail.intent.getStringExtra("cid");
						Log.i("FriendDetail", MyFriendDetail.friendMessage.description());
						MyFriendDetail.lastRequestTime = System.currentTimeMillis();
						detail.bindFriendView();
					} else if (detail.friendInfo == null) {
						EzApp.showToast("获取用户信息失败");
						EzApp.currentActivity.goBack();
					}
					break;
				}
				case 8003:
				case 8004:
				case 8005: {
					// The message is marked sent before result is checked, so failed requests
					// are marked as well.
					CustomService.setMsgState(detail.requestTime, CustomService.MSG_SEND_STATE_SEND);
					if (result) {
						CustomService.setMsgState(detail.requestTime, CustomService.MSG_SEND_STATE_SEND);
						// Only a reply whose action is the message action is saved to the local
						// message store.
						if ("ez08.cs.message".equalsIgnoreCase(intent.getAction())) {
							CustomService.saveMessage(intent, false, System.currentTimeMillis());
						}

						if (msg.what == 8003) {
							Intent requestIntent = new Intent("ez08.cs.pubdetail.get");
							requestIntent.putExtra("targcid", detail.intent.getStringExtra("cid"));
							EzNet.Request(requestIntent, detail.netHandler, 8001, 0, true, 0, true);
						} else if (msg.what == 8004) {
							EzApp.showCSView("sys.robot.assistant");
						} else if (msg.what == 8005) {
							CustomService.deleteFriendInfo(detail.intent.getStringExtra("cid"));
						}
					} else {
						EzApp.showToast(intent.getStringExtra("msg"));
					}
					break;
				}
			}
		}
	}
}
