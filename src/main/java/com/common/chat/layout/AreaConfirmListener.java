/*
 * Handles a pick in the area choice dialog. It reads the chosen row's city name and province_id
 * from the given cursor, then looks up the province name in the provinces table and stores both on
 * the layout. It closes the cursor and the database it was given, so neither can be used after a
 * choice.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

final class AreaConfirmListener implements DialogInterface.OnClickListener {
	final MyAreaSelectLayout layout;
	private final Cursor cursor;
	private final SQLiteDatabase database;
	private final EditText text;

	AreaConfirmListener(MyAreaSelectLayout aLayout, Cursor aCursor, SQLiteDatabase aDb, EditText aText) {
		layout = aLayout;
		cursor = aCursor;
		database = aDb;
		text = aText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		cursor.moveToPosition(which);
		layout.city = cursor.getString(cursor.getColumnIndex("name"));
		int provinceId = cursor.getInt(cursor.getColumnIndex("province_id"));
		cursor.close();
		Cursor provinceCursor = database.query("provinces", null, null, null, null, null, null);
		provinceCursor.moveToPosition(provinceId);
		layout.province = provinceCursor.getString(provinceCursor.getColumnIndex("name"));
		provinceCursor.close();
		database.close();
		// selectProvince runs only after city and province are both set, so it sees the new pair.
		layout.selectProvince();
		text.setText("");
		dialog.dismiss();
	}
}
