/*
 * Dispatches clicks on the chat view's buttons by view id: clearing the conversation, opening the
 * peer's detail layout, or sending an SMS reminder to the peer's mobile number. Any other id only
 * shows a toast. It reads and writes state held on the shared CSView, notably peerCid, friendInfo
 * and lastMessageTime.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.common.chat.ChatStrings;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.util.Tools;

final class CSViewClickListener implements View.OnClickListener {
	final CSView csView;

	CSViewClickListener(CSView csView) {
		this.csView = csView;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if(id == ViewIds.clearButton) {
			this.csView.clearMessages();
			this.csView.resetPanel();//清空后，将输入面板复位
			// The dialog is built on EzApp.currentActivity, so an activity must be current. Its
			// confirm button hands off to DeleteConfirmListener, which deletes the stored messages
			// for peerCid.
			AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
	        builder.setMessage("您确认要删除所有记录吗？")
	               .setCancelable(false)
	               .setNegativeButton("取消", new DeleteAllCancelListener(this))
	               .setPositiveButton("确定", new DeleteConfirmListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();
		} else if(id == ViewIds.friendDetailButton) {//设置好友信息
	    	Intent intent  = new Intent("ez08.show.set.layout");
	    	intent.putExtra("layout", "my_friend_detail.xml");
	    	intent.putExtra("cid", this.csView.peerCid);
	    	EzApp.showIntent(intent);
	    } else if(id == ViewIds.smsRemindButton) {
			// Sending is allowed when no reminder was sent yet (time 0) or more than 10 minutes
			// (600000 ms) have passed since the last one.
			if(this.csView.lastMessageTime == 0 || 10 * 60 * 1000 < System.currentTimeMillis() - this.csView.lastMessageTime) {
				String name = EzApp.zContext.getResources().getString(ChatStrings.appName);
				EzApp.sendSMSMessage(this.csView.friendInfo.getString("mobile"), "我通过" + name + "给你发送了消息，请注意查看", null);
				Tools.setViewVisibility(this.csView, ViewIds.smsRemindLayout, View.GONE);
				EzApp.showToast("短信已发送");
				// The time is stamped only after a send, which starts the ten-minute window. A
				// press 300000 ms later gives a difference under 600000 and falls to the toast
				// below.
				this.csView.lastMessageTime = System.currentTimeMillis();
			} else {
        		EzApp.showToast("您刚才刚发过提醒短信（十分钟之内），建议您稍等再发");
			}
	    } else {
			EzApp.showToast("暂时不提供此功能");
	    }
	}
}
