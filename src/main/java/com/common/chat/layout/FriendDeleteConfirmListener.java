/*
 * Confirms a friend deletion: it removes the friend_info row by the _id captured when the dialog
 * opened, sends a delete request with the friend's cid, and then requeries the list.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.content.Intent;

import com.ez08.support.EzApp;

final class FriendDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SearchResultLongClickListener owner;
	private final int friendId;

	FriendDeleteConfirmListener(SearchResultLongClickListener aOwner, int aFriendId) {
		owner = aOwner;
		friendId = aFriendId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		EzApp.db.delete("friend_info", "_id=" + friendId, null);
		Intent intent = new Intent("ez08.cs.friendmanage");
		intent.putExtra("operate", "delete");
		// The cid comes from the list cursor's current row at press time, not from a value
		// captured earlier.
		intent.putExtra("targetCid", owner.list.cursor.getString(owner.list.cursor.getColumnIndex("cid")));
		EzApp.netRequest(intent, 0);
		owner.list.refreshCursor();
	}
}
