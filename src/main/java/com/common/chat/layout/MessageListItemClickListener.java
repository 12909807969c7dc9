/*
 * Opens a message detail screen for a tapped conversation. It moves the shared list cursor to the
 * tapped position, reads that row's text through the adapter's msgColumn, and passes it as
 * content.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

final class MessageListItemClickListener implements AdapterView.OnItemClickListener {
	final MyMessageList list;

	MessageListItemClickListener(MyMessageList msgList) {
		list = msgList;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		list.cursor.moveToPosition(pos);
		String content = list.cursor.getString(list.adapter.msgColumn);

		Intent intent = new Intent("ez08.show.set.layout");
		intent.putExtra("layout", "message_detail_layout.xml");
		intent.putExtra("content", content);
		EzApp.showIntentD(intent);
	}
}
