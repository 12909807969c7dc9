/*
 * Pairs a fixed name with an EzValue, so the value can be put into a Bundle under that name or
 * turned into UTF-8 ByteStrings.
 */
package com.ez08.support.util;

import android.os.Bundle;

import com.google.protobuf.ByteString;

/**
 * 有名字的值：消息的字段、意图的附加参数。
 */
public class EzKeyValue extends EzValue {

	private final String mName;

	public EzKeyValue(String name) {
		mName = name;
	}

	public EzKeyValue(String name, Object value) {
		mName = name;
		setValue(value);
	}

	public String getName() {
		return mName;
	}

	/**
	 * 以名字放入Bundle，int32/int64/boolean各用其本来的类型。
	 */
	public void addToBundle(Bundle bundle) {
		putTo(bundle, mName);
	}

	/**
	 * Uses the string array if there is one, otherwise wraps a single string as one element, so
	 * "a" gives one ByteString; a value of any other type gives null.
	 */
	public ByteString[] getByteStrings() {
		String[] strings = getStrings();
		if (strings == null) {
			String s = getString();
			if (s == null) {
				return null;
			}
			strings = new String[] { s };
		}
		ByteString[] result = new ByteString[strings.length];
		for (int i = 0; i < strings.length; i++) {
			result[i] = ByteString.copyFromUtf8(strings[i]);
		}
		return result;
	}
}
