/*
 * Describes how one value is pushed into a tagged view. It parses a "tag:method:valueName:type"
 * entry and strips an optional "$X" scope prefix from the value name. On bind it converts an
 * EzValue to the declared type before calling Tools.modify.
 */
package com.ez08.support.database;

import android.view.View;

import com.google.protobuf.ByteString;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

/**
 * 描述一个控件与数据值之间的绑定关系
 * 
 */
public class DataBindMap {
	public String tag;
	public String mothed;
	public String valueName;
	private String scope;// 本控件绑定的数据域，为"I"时代表Intent参数，为"P"时代表page级别参数,
							// 为"S"时代表系统级别参数，为null时代表是标准数据域
	public Class type;

	public DataBindMap(String[] items) {
		tag = items[0];
		mothed = "setText";
		valueName = items[0];
		type = String.class;
		// Cases fall through. For example {"title","setHint"} sets the method to setHint but keeps
		// valueName "title" and type String.
		switch (items.length) {
		case 4:
			try {
				type = Class.forName(items[3]);
			} catch (ClassNotFoundException e) {
				// An unknown class name falls back to String.
				type = String.class;
				e.printStackTrace();
			}
		case 3:
			valueName = items[2];
		case 2:
			mothed = items[1];
		}
		// For example "$Pcount" yields scope "P" and valueName "count".
		if (valueName.startsWith("$")) {
			// 带数据域前缀的参数
			scope = valueName.substring(1, 2);
			valueName = valueName.substring(2);
		}
	}

	public boolean isIntentParam() {
		return "I".equalsIgnoreCase(scope);
	}

	public boolean isPageParam() {
		return "P".equalsIgnoreCase(scope);
	}

	public boolean isSysParam() {
		return "S".equalsIgnoreCase(scope);
	}

	public void bind(View hostView, EzValue value) {
		// A missing value binds as an empty string.
		if (value == null)
			value = new EzValue("");

		// Types outside these four families, such as Double, leave the view unchanged.
		if (type == Long.class || type == long.class) {
			Tools.modify(hostView, tag, mothed, type, value.getInt64());
		} else if (type == Boolean.class) {
			Tools.modify(hostView, tag, mothed, type, value.getBoolean());
		} else if (type == String.class || type == ByteString.class) {
			Tools.modify(hostView, tag, mothed, type, value.getString());
		} else if (type == int.class || type == Integer.class) {
			Tools.modify(hostView, tag, mothed, type, value.getInt32());
		}
	}
}
