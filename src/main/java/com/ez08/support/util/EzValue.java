/*
 * Holds one value with a type code chosen from its Java type, and converts it to Intent extras and
 * Bundles and to and from a self-describing byte form. setValue always sets mType and mValue
 * together. The getters return the stored object when it has the asked type, or convert numbers
 * and numeric text. writeTo and readFrom mirror each other: a type code first, then the content,
 * with arrays and tables written as a count followed by their elements. writeValueTo and
 * readValueFrom add a length prefix so several values can follow each other in one stream.
 */
package com.ez08.support.util;

import android.content.Intent;
import android.os.Bundle;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 类型化的值。字节形式自带类型（类型码在前，内容在后），可存入数据库后脱离上下文读回。
 */
public class EzValue implements Serializable {

	/**
	 * These codes are written as the first varint of the byte form, so changing a number makes
	 * bytes stored earlier read back as a different type.
	 */
	public static final int EMPTY = -1;
	public static final int INT32 = 0;
	public static final int INT64 = 1;
	public static final int BOOLEAN = 2;
	public static final int DOUBLE = 3;
	public static final int FLOAT = 4;
	public static final int BYTES = 5;
	public static final int STRING = 6;
	public static final int STRINGS = 7;
	public static final int MESSAGE = 8;
	public static final int MESSAGES = 9;
	public static final int TABLE = 10;

	/**
	 * Stays EMPTY until setValue succeeds or bytes are read back.
	 */
	protected int mType = EMPTY;
	protected Object mValue;

	public EzValue() {
	}

	public EzValue(int value) {
		setValue(value);
	}

	public EzValue(long value) {
		setValue(value);
	}

	public EzValue(boolean value) {
		setValue(value);
	}

	public EzValue(String value) {
		setValue(value);
	}

	public EzValue(String[] value) {
		setValue(value);
	}

	public EzValue(byte[] value) {
		setValue(value);
	}

	public EzValue(EzMessage value) {
		setValue(value);
	}

	public EzValue(EzMessage[] value) {
		setValue(value);
	}

	public EzValue(EzKeyValue value) {
		// A single key-value becomes a table with one entry.
		setValue(new EzKeyValue[] { value });
	}

	public EzValue(EzKeyValue[] value) {
		setValue(value);
	}

	public int getType() {
		return mType;
	}

	/**
	 * 设置值，类型随值而定。无法容纳的类型（含null）返回false，原值不变。
	 */
	public boolean setValue(Object obj) {
		int type;
		Object value = obj;
		// Copying another EzValue shares its stored object instead of duplicating arrays or
		// messages, and copying an empty EzValue also returns true.
		if (obj instanceof EzValue) {
			type = ((EzValue) obj).mType;
			value = ((EzValue) obj).mValue;
		} else if (obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
			type = INT32;
			// Short and Byte are widened to Integer, so the getters and putTo treat all three as
			// INT32.
			value = ((Number) obj).intValue();
		} else if (obj instanceof Long) {
			type = INT64;
		} else if (obj instanceof Boolean) {
			type = BOOLEAN;
		} else if (obj instanceof Double) {
			type = DOUBLE;
		} else if (obj instanceof Float) {
			type = FLOAT;
		} else if (obj instanceof byte[]) {
			type = BYTES;
		} else if (obj instanceof String) {
			type = STRING;
		} else if (obj instanceof String[]) {
			type = STRINGS;
		} else if (obj instanceof EzMessage) {
			type = MESSAGE;
		} else if (obj instanceof EzMessage[]) {
			type = MESSAGES;
		} else if (obj instanceof EzKeyValue[]) {
			type = TABLE;
		} else if (obj instanceof Bundle) {
			type = TABLE;
			EzValue table = Tools.bundle2KeyValues((Bundle) obj);
			// A null result from Tools is stored as an empty table.
			value = table == null ? new EzKeyValue[0] : table.mValue;
		} else {
			return false;
		}
		mType = type;
		mValue = value;
		return true;
	}

	/**
	 * 数值：数字按需转换，文字（如绑定描述中的字面值）按其数值解析，其他为0。
	 */
	private double number() {
		if (mValue instanceof Number) {
			return ((Number) mValue).doubleValue();
		}
		// Text such as "12.5" gives 12.5; non-numeric text such as "abc", and non-numbers such as
		// a Boolean, give 0.
		try {
			return mValue instanceof String ? Double.parseDouble((String) mValue) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBoolean() {
		// A stored Boolean is returned as it is; otherwise only the text "true", in any case,
		// gives true, so the number 1 gives false.
		return mValue instanceof Boolean ? (Boolean) mValue : "true".equalsIgnoreCase(getString());
	}

	public int getInt32() {
		// Numbers go through intValue, so a Long above the int range wraps; text goes through
		// number() and a cast, so "3.9" gives 3 and "1e10" gives Integer.MAX_VALUE.
		return mValue instanceof Number ? ((Number) mValue).intValue() : (int) number();
	}

	public long getInt64() {
		// A Long is read directly rather than through double, so large values keep all their
		// digits; text still passes through double.
		return mValue instanceof Number ? ((Number) mValue).longValue() : (long) number();
	}

	public double getDouble() {
		return number();
	}

	public float getFloat() {
		return (float) number();
	}

	public String getString() {
		return mValue instanceof String ? (String) mValue : null;
	}

	public String[] getStrings() {
		return mValue instanceof String[] ? (String[]) mValue : null;
	}

	public byte[] getBytes() {
		return mValue instanceof byte[] ? (byte[]) mValue : null;
	}

	public EzMessage getMessage() {
		return mValue instanceof EzMessage ? (EzMessage) mValue : null;
	}

	public EzMessage[] getMessages() {
		return mValue instanceof EzMessage[] ? (EzMessage[]) mValue : null;
	}

	public EzKeyValue[] getKeyValues() {
		return mValue instanceof EzKeyValue[] ? (EzKeyValue[]) mValue : null;
	}

	/**
	 * 按自然类型放入Intent：表放为Bundle，消息和消息数组放为本值（Serializable）。
	 */
	public void addToIntent(String key, Intent intent) {
		// A fresh Bundle holds only this key, so putExtras adds just this one extra to the intent.
		Bundle bundle = new Bundle();
		putTo(bundle, key);
		intent.putExtras(bundle);
	}

	protected void putTo(Bundle bundle, String key) {
		// EMPTY has no case, so an empty value puts nothing into the Bundle.
		switch (mType) {
		case INT32:
			bundle.putInt(key, getInt32());
			break;
		case INT64:
			bundle.putLong(key, getInt64());
			break;
		case BOOLEAN:
			bundle.putBoolean(key, getBoolean());
			break;
		case DOUBLE:
			bundle.putDouble(key, getDouble());
			break;
		case FLOAT:
			bundle.putFloat(key, getFloat());
			break;
		case BYTES:
			bundle.putByteArray(key, getBytes());
			break;
		case STRING:
			bundle.putString(key, getString());
			break;
		case STRINGS:
			bundle.putStringArray(key, getStrings());
			break;
		case TABLE:
			// A nested table becomes a nested Bundle, and a null conversion result is stored as an
			// empty Bundle.
			Bundle table = Tools.keyValue2Bundle(getKeyValues());
			bundle.putBundle(key, table == null ? new Bundle() : table);
			break;
		case MESSAGE:
		case MESSAGES:
			// Messages have no Bundle type, so a new EzValue that shares the same message object
			// is stored as a Serializable.
			EzValue copy = new EzValue();
			copy.setValue(this);
			bundle.putSerializable(key, copy);
			break;
		}
	}

	public byte[] valueToBytes() {
		try {
			// The bytes are built in memory, and an IOException is rethrown as
			// IllegalStateException, so callers handle no checked exception.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bos);
			writeTo(out);
			out.flush();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 从valueToBytes的结果读回；字节为空或损坏时成为空值。
	 */
	public void valueFromBytes(byte[] bytes) {
		// Cleared first, so a null input, or a read that throws before assigning, leaves the value
		// EMPTY.
		mType = EMPTY;
		mValue = null;
		if (bytes == null) {
			return;
		}
		try {
			readFrom(CodedInputStream.newInstance(bytes));
		} catch (IOException e) {
			mType = EMPTY;
			mValue = null;
		}
	}

	/**
	 * 以长度前缀写入流，可与其他值连续写入同一流。
	 */
	public void writeValueTo(CodedOutputStream out) {
		try {
			// The whole value goes in as one length-prefixed array, so readValueFrom reads back
			// exactly this value and the stream is left at the next one.
			out.writeByteArrayNoTag(valueToBytes());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void readValueFrom(CodedInputStream in) {
		try {
			// A failed read of the outer array leaves this value EMPTY, the same as a corrupt
			// inner payload.
			valueFromBytes(in.readByteArray());
		} catch (IOException e) {
			valueFromBytes(null);
		}
	}

	private void writeTo(CodedOutputStream out) throws IOException {
		// A null mValue is written as EMPTY whatever mType holds, so it reads back empty and no
		// content follows the code.
		out.writeInt32NoTag(mValue == null ? EMPTY : mType);
		if (mValue == null) {
			return;
		}
		switch (mType) {
		case INT32:
			out.writeInt32NoTag(getInt32());
			break;
		case INT64:
			out.writeInt64NoTag(getInt64());
			break;
		case BOOLEAN:
			out.writeBoolNoTag(getBoolean());
			break;
		case DOUBLE:
			out.writeDoubleNoTag(getDouble());
			break;
		case FLOAT:
			out.writeFloatNoTag(getFloat());
			break;
		case BYTES:
			out.writeByteArrayNoTag(getBytes());
			break;
		case STRING:
			out.writeStringNoTag(getString());
			break;
		case STRINGS:
			String[] strings = getStrings();
			// Counts are unsigned varints, and null elements are written as empty strings, so
			// {"a", null} is written as 2, "a", "" and reads back with "" in place of null.
			out.writeUInt32NoTag(strings.length);
			for (String s : strings) {
				out.writeStringNoTag(s == null ? "" : s);
			}
			break;
		case MESSAGE:
			// Each message is written as its own length-delimited serialization; readFrom rebuilds
			// it through EzMessageFactory.
			out.writeByteArrayNoTag(getMessage().serializeToPB());
			break;
		case MESSAGES:
			EzMessage[] messages = getMessages();
			out.writeUInt32NoTag(messages.length);
			for (EzMessage m : messages) {
				out.writeByteArrayNoTag(m.serializeToPB());
			}
			break;
		case TABLE:
			EzKeyValue[] table = getKeyValues();
			out.writeUInt32NoTag(table.length);
			for (EzKeyValue kv : table) {
				// Each entry is its name followed by that entry's own valueToBytes as a
				// length-prefixed array, so entries of any type, tables included, nest
				// recursively.
				out.writeStringNoTag(kv.getName());
				out.writeByteArrayNoTag(kv.valueToBytes());
			}
			break;
		}
	}

	private void readFrom(CodedInputStream in) throws IOException {
		// The type code decides how the rest is parsed; any code without a case, EMPTY included,
		// reads nothing more and leaves the value empty.
		int type = in.readInt32();
		Object value = null;
		switch (type) {
		case INT32:
			value = in.readInt32();
			break;
		case INT64:
			value = in.readInt64();
			break;
		case BOOLEAN:
			value = in.readBool();
			break;
		case DOUBLE:
			value = in.readDouble();
			break;
		case FLOAT:
			value = in.readFloat();
			break;
		case BYTES:
			value = in.readByteArray();
			break;
		case STRING:
			value = in.readString();
			break;
		case STRINGS:
			// The array is sized by the count read just before its elements.
			String[] strings = new String[in.readUInt32()];
			for (int i = 0; i < strings.length; i++) {
				strings[i] = in.readString();
			}
			value = strings;
			break;
		case MESSAGE:
			value = EzMessageFactory.CreateMessageObject(in.readByteArray());
			break;
		case MESSAGES:
			EzMessage[] messages = new EzMessage[in.readUInt32()];
			for (int i = 0; i < messages.length; i++) {
				messages[i] = EzMessageFactory.CreateMessageObject(in.readByteArray());
			}
			value = messages;
			break;
		case TABLE:
			EzKeyValue[] table = new EzKeyValue[in.readUInt32()];
			for (int i = 0; i < table.length; i++) {
				table[i] = new EzKeyValue(in.readString());
				table[i].valueFromBytes(in.readByteArray());
			}
			value = table;
			break;
		default:
			type = EMPTY;
		}
		// The fields are assigned only after the whole payload is parsed, so an exception partway
		// through never leaves a half-read value.
		mType = type;
		mValue = value;
	}
}
