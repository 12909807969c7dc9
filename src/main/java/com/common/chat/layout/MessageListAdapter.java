/*
 * Binds conversation rows from a cursor to list item views. Column indexes are looked up once in
 * the constructor, so any cursor bound later must share that column layout. Other classes read
 * msgColumn to pull values for a tapped row. A bound row shows the name, message text and local
 * time.
 */
package com.common.chat.layout;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.common.chat.LayoutIds;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.util.Tools;

final class MessageListAdapter extends CursorAdapter {
	final MyMessageList list;
	private LayoutInflater inflater;
	public int nameColumn;
	public int msgColumn;
	public int typeColumn;
	public int cidColumn;
	public int localTimeColumn;
	public int imageIdColumn;

	public MessageListAdapter(MyMessageList aList, Context context, Cursor cursor) {
		super(context, cursor);
		list = aList;
		inflater = LayoutInflater.from(context);
		nameColumn = cursor.getColumnIndex("name");
		msgColumn = cursor.getColumnIndex("msg");
		typeColumn = cursor.getColumnIndex("type");
		cidColumn = cursor.getColumnIndex("cid");
		localTimeColumn = cursor.getColumnIndex("localTime");
		imageIdColumn = cursor.getColumnIndex("imageid");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewGroup item = (ViewGroup) view;
		String cid = cursor.getString(cidColumn);
		Cursor msgCursor = EzApp.db.query("cs_table", new String[]{"msg"}, "target like ?", new String[]{String.valueOf(cid)}, null, null, null);

		String name = cursor.getString(nameColumn);
		// A row with no name falls back to a fixed system message label.
		if (name == null)
			name = "系统消息";
		msgCursor.close();
		Tools.setTextOf(item, ViewIds.nameText, name);

		String msg = cursor.getString(msgColumn);
		// Null and empty text both fall back to a placeholder label, so the row never shows a
		// blank message.
		if (msg == null || msg.equalsIgnoreCase("")) {
			msg = "[附件]";
		}
		Tools.setTextOf(item, ViewIds.messageText, msg);

		long localTime = cursor.getLong(localTimeColumn);
		Tools.showTime(item, ViewIds.timeText, localTime);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// This only inflates the item; bindView fills it, also when the list reuses the view.
		return inflater.inflate(LayoutIds.messageListItem, null);
	}
}
