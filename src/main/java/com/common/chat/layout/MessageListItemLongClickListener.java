package com.common.chat.layout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

/**
 * A long press asks before deleting every stored message of that conversation's contact.
 */
final class MessageListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyMessageList list;

	MessageListItemLongClickListener(MyMessageList msgList) {
		list = msgList;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		list.cursor.moveToPosition(pos);
		// The contact is read before the dialog opens, so the confirm action keeps it even if the
		// cursor moves.
		final String personCid = list.cursor.getString(list.cursor.getColumnIndex("personCid"));
		AlertDialog.Builder dialog = new AlertDialog.Builder(EzApp.currentActivity);
		dialog.setTitle("是否确定删除?");
		dialog.setPositiveButton("确定", new MessageDeleteConfirmListener(this, personCid));
		dialog.setNegativeButton("取消", new MessageDeleteCancelListener(this));
		dialog.create().show();
		// Returning true consumes the long press so that no item click also fires.
		return true;
	}
}
