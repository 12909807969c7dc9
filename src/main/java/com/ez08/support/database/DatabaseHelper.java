/*
 * Opens the app's SQLite file at schema version 1 and creates the ezfiles resource table. On
 * upgrade it drops and recreates that table, so its rows are lost. IsExist looks up a table name
 * through the global EzApp.db rather than this helper.
 */
package com.ez08.support.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ez08.support.EzApp;

public class DatabaseHelper extends SQLiteOpenHelper {
	private String databaseName;
	public static final String TABLE_PARAM = "ezparam";
	
	public DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
		this.databaseName = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建资源表
		db.execSQL("CREATE TABLE ezfiles (id INTEGER PRIMARY KEY,name TEXT,expire INTEGER,content BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseHelper.class.getSimpleName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// An upgrade discards cached resources instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS ezfiles");
		onCreate(db);
	}
	
	/**
	 * Queries sqlite_master through EzApp.db, not through this helper's own database. The name is
	 * trimmed, and any query error yields false.
	 */
	public static boolean IsExist(String tableName) {// 判断表是否存在

		boolean result = false;
		Cursor c = null;
		if (tableName == null) {
			return false;
		} else {
			try {
				String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
				c = EzApp.db.rawQuery(sql, new String[] { tableName.trim() });
				if (c.moveToNext()) {
					int count = c.getInt(0);
					if (count > 0) {
						result = true;
					}
				}

			} catch (Exception e) {
			}
			// The cursor is closed on both paths, because the catch swallows errors and execution
			// continues here.
			if (c != null) {
				c.close();
			}
			return result;
		}
	}


}
