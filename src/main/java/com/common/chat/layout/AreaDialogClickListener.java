/*
 * Handles a city chosen in the city-picker dialog: reads the city name and province key from the
 * dialog cursor, fetches the matching province name, stores both on the shared AreaSelectView,
 * then selects that province, clears the input field and dismisses the dialog.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

/**
 * 市选择对话框的响应列表项点击的操作
 */
final class AreaDialogClickListener implements DialogInterface.OnClickListener{

	final AreaSelectView areaView;
	private final Cursor cursor;
	private final SQLiteDatabase database;
	private final EditText editText;
	
	AreaDialogClickListener(AreaSelectView areaView, Cursor cursor, SQLiteDatabase database, EditText editText){
		this.areaView = areaView;
		this.cursor = cursor;
		this.database = database;
		this.editText = editText;
	}
	
	/**
	 * 响应列表项点击事件，获取此项对应的城市名称与省份主键，再获取省份名称，然后选中对应的省份
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.cursor.moveToPosition(which);
		areaView.cityName = this.cursor.getString(this.cursor.getColumnIndex("name"));		//城市名称
		//省份主键
		int provinceIndex = this.cursor.getInt(this.cursor.getColumnIndex("province_id"));
		this.cursor.close();
		//查询数据库
		Cursor provinceCursor = this.database.query("provinces", null, null, null, null, null, null);
		// The province key is used as a row position in the full provinces query, so key 3 reads
		// the fourth row returned.
		provinceCursor.moveToPosition(provinceIndex);
		areaView.provinceName = provinceCursor.getString(provinceCursor.getColumnIndex("name"));	//省份名称
		provinceCursor.close();
		this.database.close();
		areaView.selectSavedProvince();
		editText.setText("");
		dialog.dismiss();
		
	}

}
