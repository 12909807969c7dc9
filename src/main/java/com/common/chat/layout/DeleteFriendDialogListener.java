/*
 * Positive-button handler of the delete-friend dialog: it removes the friend's row from the local
 * friend_info table by its _id, sends a delete request for the friend's cid, and then refreshes
 * the list.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.content.Intent;

import com.ez08.support.EzApp;

final class DeleteFriendDialogListener implements DialogInterface.OnClickListener{
	
	final FriendItemLongClickListener parent;
	private final int friendId;

	DeleteFriendDialogListener(FriendItemLongClickListener parent, int friendId){
		this.parent = parent;
		this.friendId = friendId;
	}

	public final void onClick(DialogInterface d, int id) {
		EzApp.db.delete("friend_info", "_id="+friendId, null);
		
		Intent intent = new Intent("ez08.cs.friendmanage");
		intent.putExtra("operate", "delete");
		// The cid is read from the cursor's current row, which onItemLongClick moved to the
		// pressed item before showing the dialog.
		intent.putExtra("targetCid", parent.list.cursor.getString(parent.list.cursor.getColumnIndex("cid")));
		EzApp.netRequest(intent, 0);
		
		parent.list.refreshList();
	}
}
