/*
 * Parses one "column:viewTag:method:type" mapping entry. The switch falls through, so a shorter
 * entry keeps the defaults: view tag equal to the column, method setText, type String.
 */
package com.ez08.support.database;

/**
 * 一个与列相关的配置字段
 * 
 */
class ColumnBinding {
	String columnName;
	String viewTag;
	String methodName;
	String typeName;
	int columnIndex;
	final EzCursorAdapter adapter;

	public ColumnBinding(EzCursorAdapter ca, String[] items) {
		adapter = ca;
		columnName = items[0];
		viewTag = items[0];
		methodName = "setText";
		typeName = String.class.getName();
		switch (items.length) {
		case 4:
			typeName = items[3];
		case 3:
			methodName = items[2];
		case 2:
			viewTag = items[1];
		}
	}
}
