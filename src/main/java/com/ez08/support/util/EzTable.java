package com.ez08.support.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.ez08.support.EzApp;

/**
 * Wraps one table of EzApp.db. Instance methods match rows by the mIndexField column given at
 * construction.
 */
public class EzTable {
	protected String mTableName;
	protected String mIndexField;
	EzApp app;

	/**
	 * @param tableName
	 *            操作表格的名称
	 * @param indexField
	 *            表格的索引
	 */
	public EzTable(String tableName, String indexField) {
		mTableName = tableName;
		mIndexField = indexField;
		app = EzApp.app;
	}

	/**
	 * 获取指定条件的查询结果
	 * 
	 * @param tableName
	 *            表名
	 * @param key
	 *            索引
	 * @param value
	 *            索引的值
	 * @return
	 */
	public static Cursor getCursor(String tableName, String key, String value) {
		// A null value drops the where clause, so the cursor covers every row in the table.
		if (value != null) {
			return EzApp.db.query(tableName, null, key + "=?",
					new String[] { value }, null, null, null);
		} else {
			return EzApp.db.query(tableName, null, null, null, null, null, null);
		}
	}

	/**
	 * 插入或修改
	 * 
	 * @param tableName
	 * @param key
	 * @param value
	 * @param v
	 */
	public static void insertOrUpdate(String tableName, String key,
			String value, ContentValues v) {
		// Updates when at least one row already matches, otherwise inserts. The check and the
		// write are separate calls to EzApp.db.
		Cursor cur = getCursor(tableName, key, value);
		if (cur != null && cur.moveToFirst()) {
			// 修改
			EzApp.db.update(tableName, v, key + "=?",
					new String[] { String.valueOf(value) });
		} else {
			// 插入
			EzApp.db.insert(tableName, key, v);
		}
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * 删除表格中指定的内容
	 * 
	 * @param key
	 *            索引
	 * @return
	 */
	public int delete(String key) {
		// A null or empty key deletes nothing and returns 0, so it never matches rows.
		if (key != null && !key.equalsIgnoreCase("")) {
			return EzApp.db.delete(mTableName, mIndexField + "=?",
					new String[] { key });
		} else
			return 0;
	}

	/**
	 * 获取指定条件的查询结果
	 * 
	 * @param key
	 *            索引的值
	 * @return Cursor
	 */
	public Cursor getCursor(String key) {
		// String.valueOf turns a null key into the text "null", so the query matches rows whose
		// index is that text.
		return EzApp.db.query(mTableName, null, mIndexField + "=?",
				new String[] { String.valueOf(key) }, null, null, null);
	}

	/**
	 * 插入一条数据
	 * 
	 * @param v
	 *            添加表格的内容
	 * @return 添加的索引
	 */
	public long insert(ContentValues v) {

		if (v == null)
			return -1;
		else
			return EzApp.db.insert(mTableName, mIndexField, v);
	}

	/**
	 * 插入或修改该表格中的字段
	 * 
	 * @param v
	 *            写入数据库的内容
	 * @param key
	 *            索引
	 * @return
	 */
	public int insertOrUpdate(ContentValues v, String key) {
		Cursor cur = getCursor(key);
		int index;
		// On update the result is a row count. On insert it is the new row id cast to int, or -1
		// when v is null.
		if (cur != null && cur.moveToFirst()) {
			// 修改
			index = update(v, key);
		} else {
			// 插入
			index = (int) insert(v);
		}
		if (cur != null) {
			cur.close();
		}
		return index;
	}

	/**
	 * 修改该表格中的字段
	 * 
	 * @param v
	 *            写入数据库的内容
	 * @param key
	 *            索引
	 * @return 修改的索引
	 */
	public int update(ContentValues v, String key) {

		// A null or empty key, or null values, updates nothing and returns 0.
		if (key == null || key.equalsIgnoreCase("") || v == null)
			return 0;
		return EzApp.db.update(mTableName, v, mIndexField + "=?",
				new String[] { key });
	}
}
