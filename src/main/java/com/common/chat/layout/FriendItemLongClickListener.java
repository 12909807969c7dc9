/*
 * Answers a long press on a friend row by asking whether to delete that friend. It moves the list
 * cursor to the row and takes its _id. It then wires the dialog's delete button to
 * DeleteFriendDialogListener and its cancel button to FriendItemDeleteCancelListener.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener{
	
	final FriendList list;
	
	FriendItemLongClickListener(FriendList list){
		this.list = list;
	}

	public final boolean onItemLongClick(AdapterView p, View v, int pos, long id) {
		list.cursor.moveToPosition(pos);
		int lid = list.cursor.getInt(list.cursor.getColumnIndex("_id"));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		builder.setTitle("要删除这个好友吗？");
		builder.setPositiveButton("删除", new com.common.chat.layout.DeleteFriendDialogListener(this,lid));
		builder.setNegativeButton("取消", new FriendItemDeleteCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		
		// Returning true consumes the long press, so no regular item click follows it.
		return true;
	}
}
