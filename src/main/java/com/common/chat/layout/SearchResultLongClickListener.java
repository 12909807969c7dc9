/*
 * A long press on a friend result asks before deleting that friend. The row's _id is read when the
 * dialog opens and handed to FriendDeleteConfirmListener; cancel goes to
 * FriendDeleteCancelListener.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

final class SearchResultLongClickListener implements AdapterView.OnItemLongClickListener {
	final ResultFriendList list;

	SearchResultLongClickListener(ResultFriendList aList) {
		list = aList;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		list.cursor.moveToPosition(pos);
		int friendId = list.cursor.getInt(list.cursor.getColumnIndex("_id"));
		AlertDialog.Builder dialog = new AlertDialog.Builder(EzApp.currentActivity);
		dialog.setTitle("要删除这个好友吗?");
		dialog.setPositiveButton("删除", new FriendDeleteConfirmListener(this, friendId));
		dialog.setNegativeButton("取消", new FriendDeleteCancelListener(this));
		dialog.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
