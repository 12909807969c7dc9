/*
 * Builds Cursors from request descriptions: raw SQL, a table query, or an in-memory MatrixCursor
 * filled from a flat string array. The Intent overload reads the extra keys that EzCursorAdapter
 * defines. When no explicit column list is given, it derives the projection from the map entries
 * and puts _id first, so the result can feed a CursorAdapter.
 */
package com.ez08.support.database;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import com.ez08.support.EzApp;

public class EzCursorFactory {
	public static Cursor getCursor(Intent intent) {
		if (intent == null)
			return null;
		
		String[] proj = null;
		String sel = null;
		String[] selArgs = null;
		String grpBy = null;
		String hav = null;
		String ordBy = null;
		
		// Precedence in the try block: sql wins over table, and table wins over matrix.
		String sql = intent.getStringExtra("sql");
		String[] matrix = intent.getStringArrayExtra(EzCursorAdapter.MATRIX);
		String table = intent.getStringExtra(EzCursorAdapter.TABLE);
		String itemIntent=null;
		
		String[] map = intent.getStringArrayExtra(EzCursorAdapter.MAP);
		if (map == null) {
			String s = intent.getStringExtra(EzCursorAdapter.MAP);
			if (s != null)
				map = s.split(";");
		}
		
		// The query extras, itemIntent included, are read only when a table is named.
		if (table != null) {
			proj = intent.getStringArrayExtra(EzCursorAdapter.COLUMNS);

			sel = intent.getStringExtra(EzCursorAdapter.SELECTION);
			selArgs = intent.getStringArrayExtra(EzCursorAdapter.SELECTIONARGS);
			hav = intent.getStringExtra(EzCursorAdapter.HAVING);
			grpBy = intent.getStringExtra(EzCursorAdapter.GROUPBY);
			ordBy = intent.getStringExtra(EzCursorAdapter.ORDERBY);
			itemIntent=intent.getStringExtra("itemIntent");
		}

		// Explicit columns get _id prepended: {"a","b"} becomes {"_id","a","b"}.
		if (proj != null) {
			String[] projects = new String[proj.length + 1];
			projects[0] = "_id";
			for (int i = 0; i < proj.length; i++) {
				projects[i + 1] = proj[i];
			}
			proj = projects;
		} else {
			if (map != null) {
				// With itemIntent set, one extra trailing slot is reserved for the column it
				// names.
				if(itemIntent==null)
					proj = new String[map.length + 1];
				else
					proj = new String[map.length + 2];
				proj[0] = "_id";
				for (int i = 0; i < map.length; i++) {
					// Only the column part of each "column:tag:..." entry is used.
					proj[i + 1] = map[i].split(":")[0];
				}
				// substring(6) drops the first six characters of itemIntent to get the column
				// name; if itemIntent is six characters or shorter, the last slot stays null.
				if(itemIntent!=null&&itemIntent.length()>6){
					proj[proj.length-1]=itemIntent.substring(6);
				}
			}
		}
		
		try {
			if (sql != null) {
				// Raw SQL runs with no arguments, and the projection is ignored.
				return EzApp.db.rawQuery(sql, null);
			} else if (table != null) {
				try {
					return EzApp.db.query(table, proj, sel, selArgs, grpBy, hav, ordBy);
				} catch (Exception e2) {
					e2.printStackTrace();
					return null;
				}
			} else if(proj!=null&&matrix!=null){
				//自己使用加了一个“_id”，所以实际列数要减一
				int columnCount=proj.length-1;

				// Integer division drops a trailing partial row: 7 values over 3 columns give 2
				// rows.
				int rowCount=matrix.length/columnCount;
				MatrixCursor c=new MatrixCursor(proj);
				int count=0;
				for(int i=0;i<rowCount;i++){
					MatrixCursor.RowBuilder row=c.newRow();
					// The row position becomes the _id value: 0, 1, 2 and so on.
					row.add(i);
					for(int j=0;j<columnCount;j++){
						row.add(matrix[count++]);
					}
				}
				return c;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("EzCursorFactory", "没有数据库信息！");
		}
		return null;
	}

	public static Cursor getCursor(String table, String[] proj, String sel, String[] selArgs, String grpBy,
			String hav, String ordBy) {
		// Returns null without touching EzApp.db when there is no table or no app object.
		if (table == null || EzApp.app == null)
			return null;
		return EzApp.db.query(table, proj, sel, selArgs, grpBy, hav, ordBy);

	}

	public static Cursor getCursor(String[] map, String table) {
		// The projection is built before the null checks, so map must not be null.
		String[] projects = new String[map.length + 1];
		projects[0] = "_id";
		for (int i = 0; i < map.length; i++) {
			projects[i + 1] = map[i].split(":")[0];
		}
		if (table == null || EzApp.app == null)
			return null;
		return EzApp.db.query(table, projects, null, null, null, null, null);

	}

	public static Cursor getCursor(String[] map, String[] matrix) {
		String[] projects = new String[map.length + 1];
		projects[0] = "_id";
		for (int i = 0; i < map.length; i++) {
			projects[i + 1] = map[i].split(":")[0];
		}

		// map must be non-empty, since its length is the divisor.
		int colCount = map.length;
		int rowCount = matrix.length / colCount;

		// Values fill rows in order. With 2 map entries and matrix {a,b,c,d}, the rows are (0,a,b)
		// and (1,c,d).
		MatrixCursor c = new MatrixCursor(projects);
		for (int i = 0; i < rowCount; i++) {
			MatrixCursor.RowBuilder row = c.newRow();
			row.add(i);
			for (int j = 0; j < colCount; j++) {
				row.add(matrix[i * colCount + j]);
			}
		}
		return c;
	}

}
