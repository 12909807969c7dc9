/*
 * Turns a Cursor into list rows. Each row view is inflated from layout bytes loaded through EzRes.
 * A list of ColumnBindings, parsed from "column:viewTag:method:type" entries, copies each column
 * into a tagged child view via Tools.modify. Configuration comes either from Intent extras with
 * defaults or straight from constructor arguments. Column indexes are resolved once, against the
 * cursor given at construction, so later cursors must keep the same column layout.
 */
package com.ez08.support.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.ez08.support.util.Tools;

import java.util.Vector;

/**
 * 一个基本的Cursor列表适配器，按映射配置把列的值绑定到列表项的控件上
 * 
 */

public class EzCursorAdapter extends CursorAdapter {
	/**
	 * Keys of Intent extras, read here and in EzCursorFactory.
	 */
	public static final String SELECTIONARGS = "selectionArgs";
	public static final String GROUPBY = "groupby";
	public static final String HAVING = "having";
	public static final String ORDERBY = "orderby";
	public static final String TABLE = "table";
	public static final String COLUMNS = "columns";
	public static final String SELECTION = "selection";
	public static final String ITEM_LAYOUT = "item_layout";
	public static final String MAP = "map";
	public static final String MATRIX = "matrix";

	public static final String TAG_OF_LIST = "tag_of_list";

	private static String logTag = "EzCursorAdapter";
	private Cursor cursor;
	public String mTagOfList;
	byte[] itemLayout;
	private Vector bindings;

	public EzCursorAdapter(Context context, Cursor c, Intent intent) {
		super(context, c);
		cursor = c;
		String layoutName = intent.getStringExtra(ITEM_LAYOUT);
		// Defaults apply when extras are absent; the layout is looked up by name in the resource
		// store.
		if (layoutName == null)
			layoutName = "ez_listview_default_item_layout.xml";
		itemLayout = EzRes.getBytes(layoutName);
		mTagOfList = intent.getStringExtra(TAG_OF_LIST);
		if (mTagOfList == null)
			mTagOfList = "ez_list";

		String[] map = intent.getStringArrayExtra(MAP);
		// The map may also come as one ";"-separated string, as EzCursorFactory accepts it.
		if (map == null)
			map = intent.getStringExtra(MAP).split(";");
		bindings = new Vector();
		// For example "title:tv_title" binds column title to the view tagged tv_title, using
		// setText with a String.
		for (int i = 0; i < map.length; i++) {
			String s = map[i];
			String[] b = s.split(":");

			ColumnBinding cb = new ColumnBinding(this, b);

			// getColumnIndex gives -1 for a column the cursor lacks.
			cb.columnIndex = c.getColumnIndex(cb.columnName);
			// The _id column that CursorAdapter requires is not bound to any view.
			if (!"_id".equalsIgnoreCase(cb.columnName)) {
				bindings.add(cb);
			}
		}
	}

	/**
	 * Same parsing as the Intent constructor but without defaults, so mTagOfList stays null.
	 */
	public EzCursorAdapter(Context context, Cursor c, String item_layout, String[] map) {
		super(context, c);
		cursor = c;
		itemLayout = EzRes.getBytes(item_layout);
		bindings = new Vector();
		for (int i = 0; i < map.length; i++) {
			String s = map[i];
			String[] b = s.split(":");

			ColumnBinding cb = new ColumnBinding(this, b);

			cb.columnIndex = c.getColumnIndex(cb.columnName);
			if (!"_id".equalsIgnoreCase(cb.columnName)) {
				bindings.add(cb);
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		try {
			// The catch wraps the whole loop, so one exception skips the remaining columns of this
			// row.
			for (int i = 0; i < bindings.size(); i++) {
				ColumnBinding cb = (ColumnBinding) bindings.elementAt(i);
				// Type names match case-insensitively. Only java.lang.Integer matches here, not
				// "int", and unmatched types are skipped silently.
				if (Integer.class.getName().equalsIgnoreCase(cb.typeName)) {
					int value = cursor.getInt(cb.columnIndex);
					Tools.modify(view, cb.viewTag, cb.methodName, Integer.class, value);
				} else if ("java.lang.String".equalsIgnoreCase(cb.typeName)
						|| CharSequence.class.getName().equalsIgnoreCase(cb.typeName)) {
					String value = cursor.getString(cb.columnIndex);
					Tools.modify(view, cb.viewTag, cb.methodName, String.class, value);
				} else if ("boolean".equalsIgnoreCase(cb.typeName)) {
					// SQLite has no boolean type, so any nonzero integer binds as true.
					boolean value = cursor.getInt(cb.columnIndex) != 0;
					Tools.modify(view, cb.viewTag, cb.methodName, boolean.class, value);
				} else if (byte[].class.getName().equalsIgnoreCase(cb.typeName)) {
					byte[] value = cursor.getBlob(cb.columnIndex);
					Tools.modify(view, cb.viewTag, cb.methodName, byte[].class, value);
				} else if (Long.class.getName().equalsIgnoreCase(cb.typeName) || "long".equalsIgnoreCase(cb.typeName)) {
					long value = cursor.getLong(cb.columnIndex);
					Tools.modify(view, cb.viewTag, cb.methodName, Long.class, value);							
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflation goes through EzApp.currentActivity; with no current activity this returns
		// null.
		return EzRes.getView(itemLayout);
	}
}
