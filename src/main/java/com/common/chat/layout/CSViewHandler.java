/*
 * Runs chat-view updates posted as messages, choosing the action by message.what from 8001 to
 * 8006. Each payload is first reduced to an Intent, taken either directly or from an
 * EzNetRequest's resIntent. That Intent then drives one of several updates: refreshing the list,
 * marking messages read, storing updated peer details, passing incoming data to CustomService, or
 * showing the SMS reminder controls. All of this work acts on the shared CSView's fields and
 * adapter.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.AppFrame;
import com.ez08.support.EzTent;
import com.ez08.support.SubApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.Tools;

final class CSViewHandler extends Handler {
	final CSView csView;

	CSViewHandler(CSView csView) {
		this.csView = csView;
	}

	@Override
	public final void handleMessage(Message message) {
		Intent intent = null;
		if ((message.obj instanceof Intent))
			intent = (Intent) message.obj;
		else if ((message.obj instanceof EzNetRequest)) {
			EzNetRequest request = (EzNetRequest) message.obj;
			if (request != null)
				intent = request.resIntent;
		}
		// Clearing obj drops the reference once the Intent has been taken out; any other payload
		// type leaves intent null.
		message.obj = null;
		switch (message.what) {
			case 8001:
				CSView.refreshKeepingPosition(this.csView);
				break;
			case 8002:
				EzTent tent = new EzTent(intent);
				// Only an ez08.cs.message action refreshes the list and marks the messages from
				// peerCid as read.
				if (tent.isActionOf("ez08.cs.message")) {
					CSView.refreshKeepingPosition(this.csView);
					CustomService.setAllReadWithCid(this.csView.peerCid);
				}
				break;
			case 8003:
				if ((intent != null) && ("ez08.cs.pubdetail.update".equalsIgnoreCase(intent.getAction()))) {
					CustomService.saveUserDetailInfo(Tools.safeGetEzValueFromIntent(intent, "pubdetail").getMessage());
					// The details are saved first, so getFriendInfo reads the updated record for
					// peerCid.
					this.csView.friendInfo= CustomService.getFriendInfo(this.csView.peerCid);
					this.csView.loadFriendInfo();
					this.csView.messageAdapter.setAvatarUrl(this.csView.peerImageId);
					AppFrame appFrame = SubApp.getAppFrameOfView(this.csView);
					if(appFrame != null && this.csView.peerName != null) {
						appFrame.setTitle(this.csView.peerName);
					}
					this.csView.messageAdapter.notifyDataSetChanged();
				}
				break;
			case 8004:
				this.csView.refreshMessages();
				break;
			case 8005:
				CustomService.receive(intent);
				CSView.updateButtons(this.csView, intent);
				break;
			case 8006:// 显示短信提醒相关
			Tools.setViewVisibility(this.csView,ViewIds.smsRemindLayout, View.VISIBLE);
			// With no friend info or no mobile number, the reminder row is shown but its button is
			// hidden, since the SMS needs that number.
			if(this.csView.friendInfo == null || this.csView.friendInfo.getString("mobile") == null) {
				Tools.setViewVisibility(this.csView, ViewIds.smsRemindButton, View.GONE);
			} else {
				Tools.setViewVisibility(this.csView, ViewIds.smsRemindButton, View.VISIBLE);
			}
			default:
		}
	}
}
