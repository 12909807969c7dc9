package com.common.chat.layout;

import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;

/**
 * Routes the friend detail buttons by view id.
 */
final class FriendDetailClickListener implements View.OnClickListener {
	final MyFriendDetail detail;

	FriendDetailClickListener(MyFriendDetail aDetail) {
		detail = aDetail;
	}

	public final void onClick(View view) {
		int i = view.getId();
		if (i == ViewIds.sendMessageButton) {
			EzApp.showCSView(detail.friendInfo.getString("cid"), detail.friendInfo.getString("name"));
		}
		else if (i == ViewIds.addFriendButton) {
			// These action labels are passed as they stand to MyFriendDetail.operate, so they must
			// match the strings that method checks.
			MyFriendDetail.operate(detail, "添加为好友");
		} else if (i == detail.titleRightButtonId) {
			MyFriendDetail.showOperationDialog(detail);
		} else if (i == ViewIds.removeBlacklistButton) {
			MyFriendDetail.operate(detail, "移出黑名单");
		} else if (i == ViewIds.addCustomerButton) {
			MyFriendDetail.operate(detail, "添加为客户");
		}
	}
}
