/*
 * Reads and writes the ezfiles resource table of one SQLite database. Column positions are looked
 * up once at construction and reused when reading rows. A lookup by name falls back to an XML
 * layout bundled in the app package when the table has no such row. Saving updates by name or
 * inserts, and collapses duplicate names into a single row.
 */
package com.ez08.support.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ez08.support.EzApp;

import java.io.InputStream;

/**
 * 文件管理类，用于进行资源入库/读取的接口
 * 
 */
public class FileAdapter {
	private EzApp app;

	private SQLiteDatabase database = null;

	public FileAdapter(SQLiteDatabase db) {
		database = db;
		// Taken from the global EzApp.app, which must already be set for the layout fallback to
		// work.
		app = EzApp.app;
		initColumns();
	}

	private boolean initColumns() {
		if (database == null) {
			return false;
		}

		if (!database.isOpen()) {
			return false;
		}
		// The ID = 0 filter only serves to read the column layout; the rows themselves are unused.
		Cursor cursor = database.query("ezfiles", null, " ID = 0", null, null, null, null);

		if (cursor == null)
			return false;

		idColumn = cursor.getColumnIndex(EzFile.ID);
		nameColumn = cursor.getColumnIndex(EzFile.NAME);
		expireColumn = cursor.getColumnIndex(EzFile.EXPIRE);
		contentColumn = cursor.getColumnIndex(EzFile.CONTENT);
		cursor.close();
		return database.isOpen();
	}

	public void clearExpired() {
		// Deletes rows whose expire time in seconds has passed. Permanent -1 entries are kept,
		// while one-time entries with 0 are also deleted.
		database.delete("ezfiles", EzFile.EXPIRE + "!=-1 and " + EzFile.EXPIRE + "<"
				+ System.currentTimeMillis() / 1000, null);
	}

	public EzFile getFile(String name) {
		EzFile f = null;
		long t = System.currentTimeMillis();
		if (name != null) {
			
			Cursor cursor = database.query("ezfiles", null, EzFile.NAME + "=?", new String[] { name }, null, null, null);

			if (cursor != null) {
				// If a name is duplicated, only the first row is used.
				if (cursor.moveToFirst()) {
					f = new EzFile(name);
					f.mId = cursor.getInt(idColumn);
					f.mExpire = cursor.getLong(expireColumn);
					f.mContent = cursor.getBlob(contentColumn);
				}
			}
			if (cursor != null)
				cursor.close();

			// 库中没有时，尝试从应用的layout资源中读取
			if (f == null) {
				try {
					Log.i("FileAdapter", "Time_used = "+(System.currentTimeMillis()-t));
					long t2=System.currentTimeMillis();
					// The fallback applies only when "xml" appears after the first character. For
					// example "item.xml" looks up layout "item" in the app package.
					if (name.indexOf("xml") > 0) {
						// 当是xml的时候，剥去可能存在的后缀
						String fName;
						// Cuts at the first dot, so "a.b.xml" becomes "a".
						int dotIndex = name.indexOf('.');
						if (dotIndex > 0)
							fName = name.substring(0, dotIndex);
						else
							fName = name;
						int id = app.getResources().getIdentifier(EzApp.app.getPackageName() + ":layout/" + fName, null,
								null);
						// getIdentifier returns 0 when no resource matches.
						if (id > 0) {
							InputStream is = app.getResources().openRawResource(id);
							byte[] data = null;
							if (is != null) {
								data = new byte[is.available()];
								is.read(data);
								f = new EzFile(name);
								f.mContent = data;
								// Fallback files never expire and keep mId 0, since they have no
								// table row.
								f.mExpire = EzFile.RESOURCE_TIMEOUT_NOTIMEOUT;
							}
						}
					}
					Log.i("FileAdapter", "Time_used2 = "+(System.currentTimeMillis()-t2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return f;

	}

	public boolean isExist(String name) {
		return getFile(name) != null;
	}

	/**
	 * Column positions filled by initColumns and used by getFile.
	 */
	private int idColumn;
	private int nameColumn; // 1
	private int expireColumn; // 2
	private int contentColumn; // 3

	public boolean saveFile(EzFile f) {
		boolean flag = false;
		ContentValues values = new ContentValues();
		values.put(EzFile.NAME, f.mName);
		values.put(EzFile.EXPIRE, f.mExpire);
		values.put(EzFile.CONTENT, f.mContent);
		String[] nameArgs = new String[] { String.valueOf(f.mName) };
		// Looks for an existing row by name to choose between update and insert.
		Cursor c = database.query("ezfiles", null, EzFile.NAME + " = ?", nameArgs, null, null, null);
		if (c.moveToFirst()) {
			// 此文件已经存在，直接修改数据
			int k = database.update("ezfiles", values, "name = ?", nameArgs);
			if (k == 1) {
				// 正常更新一条记录
				flag = true;
			} else if (k > 1) {
				// 把所有这个文件的数据都清除,然后再重新添
				k = database.delete("ezfiles", "name = ?", nameArgs);
				// Several rows shared this name, so all were deleted and one is inserted back,
				// leaving a single row.
				k=(int)database.insert("ezfiles", "name", values);
				if (k != -1) {
					// 正常插入一条记录
					flag = true;
				}
			}
		} else {
			// insert returns -1 on failure; the row id is narrowed to int before the check.
			int k=(int)database.insert("ezfiles", "name", values);
			if (k != -1) {
				// 正常插入一条记录
				flag = true;
			}
		}
        if(c!=null){
        	c.close();
        }
		
		return flag;
	}

}
