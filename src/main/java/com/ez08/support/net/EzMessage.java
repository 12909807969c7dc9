/*
 * A message of one registered protocol, held as an ordered map from each field name to an
 * EzKeyValue, with all fields empty at creation. serializeToPB writes the protocol id, then each
 * non-empty field in protocol order, using protobuf wire encoding. parse reads that layout back,
 * collecting repeated string fields before storing them as arrays. description builds a compact
 * debug string. The constructor and parse are package-private, so messages are created through
 * EzMessageFactory.
 */
package com.ez08.support.net;

import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按已注册协议（EzMessageFactory）组织的消息。只能由EzMessageFactory创建。
 */
public class EzMessage implements Serializable {

	private final EzMessageFactory.Proto mProto;
	/**
	 * LinkedHashMap keeps fields in protocol order, which description follows. The keys are fixed
	 * at construction, so names the protocol lacks return null.
	 */
	private final LinkedHashMap<String, EzKeyValue> mFields = new LinkedHashMap<String, EzKeyValue>();

	EzMessage(EzMessageFactory.Proto proto) {
		mProto = proto;
		for (EzMessageFactory.Field f : proto.fields) {
			mFields.put(f.name, new EzKeyValue(f.name));
		}
	}

	/**
	 * 协议中的字段总是返回一个值（未设置时为空值）；协议中没有的名字返回null。
	 */
	public EzKeyValue getKVData(String name) {
		return mFields.get(name);
	}

	/**
	 * protobuf线格式：先写消息类型号，再按协议的字段号写出各已设置字段。
	 */
	public byte[] serializeToPB() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bos);
			out.writeUInt32NoTag(mProto.id);
			for (EzMessageFactory.Field f : mProto.fields) {
				EzKeyValue kv = mFields.get(f.name);
				// Empty fields are skipped, so an unset field is absent on the wire and parses
				// back as empty.
				if (kv.getType() != EzValue.EMPTY) {
					writeField(out, f, kv);
				}
			}
			out.flush();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void writeField(CodedOutputStream out, EzMessageFactory.Field f, EzKeyValue kv) throws IOException {
		int n = f.number;
		switch (f.type) {
		case EzValue.INT32:
			out.writeInt32(n, kv.getInt32());
			break;
		case EzValue.INT64:
			out.writeInt64(n, kv.getInt64());
			break;
		case EzValue.BOOLEAN:
			out.writeBool(n, kv.getBoolean());
			break;
		case EzValue.DOUBLE:
			out.writeDouble(n, kv.getDouble());
			break;
		case EzValue.FLOAT:
			out.writeFloat(n, kv.getFloat());
			break;
		case EzValue.BYTES:
			// A null byte array writes nothing for the field, even though its type is not empty.
			if (kv.getBytes() != null) {
				out.writeByteArray(n, kv.getBytes());
			}
			break;
		case EzValue.STRING:
			// Single and repeated strings share one path. A lone string becomes a one-element
			// array, each element is written under the same field number, and null elements are
			// written as empty strings.
			String[] strings = kv.getStrings();
			if (strings == null && kv.getString() != null) {
				strings = new String[] { kv.getString() };
			}
			if (strings != null) {
				for (String s : strings) {
					out.writeString(n, s == null ? "" : s);
				}
			}
			break;
		default:
			// Any other type code, including the value type used by extra, is written as a
			// length-delimited block of the value's own byte encoding; parse reverses this with
			// valueFromBytes.
			out.writeByteArray(n, kv.valueToBytes());
		}
	}

	static EzMessage parse(EzMessageFactory.Proto proto, CodedInputStream in) throws IOException {
		EzMessage msg = new EzMessage(proto);
		LinkedHashMap<String, List<String>> repeated = new LinkedHashMap<String, List<String>>();
		int tag;
		// readTag returns 0 at the end of input, which ends the loop. Field numbers the protocol
		// lacks are skipped instead of failing the parse.
		while ((tag = in.readTag()) != 0) {
			EzMessageFactory.Field f = proto.byNumber(WireFormat.getTagFieldNumber(tag));
			if (f == null) {
				in.skipField(tag);
				continue;
			}
			EzKeyValue kv = msg.mFields.get(f.name);
			switch (f.type) {
			case EzValue.INT32:
				kv.setValue(in.readInt32());
				break;
			case EzValue.INT64:
				kv.setValue(in.readInt64());
				break;
			case EzValue.BOOLEAN:
				kv.setValue(in.readBool());
				break;
			case EzValue.DOUBLE:
				kv.setValue(in.readDouble());
				break;
			case EzValue.FLOAT:
				kv.setValue(in.readFloat());
				break;
			case EzValue.BYTES:
				kv.setValue(in.readByteArray());
				break;
			case EzValue.STRING:
				// Repeated strings are collected per field and assigned once after the loop. For
				// non-repeated fields, a later occurrence overwrites an earlier one.
				if (f.repeated) {
					if (!repeated.containsKey(f.name)) {
						repeated.put(f.name, new ArrayList<String>());
					}
					repeated.get(f.name).add(in.readString());
				} else {
					kv.setValue(in.readString());
				}
				break;
			default:
				kv.valueFromBytes(in.readByteArray());
			}
		}
		for (String name : repeated.keySet()) {
			// For example, category appearing twice with a and b ends as the array [a, b].
			msg.mFields.get(name).setValue(repeated.get(name).toArray(new String[0]));
		}
		return msg;
	}

	public String description() {
		StringBuilder sb = new StringBuilder(mProto.name).append('{');
		for (EzKeyValue kv : mFields.values()) {
			if (kv.getType() == EzValue.EMPTY) {
				continue;
			}
			sb.append(kv.getName()).append('=');
			if (kv.getStrings() != null) {
				sb.append(java.util.Arrays.toString(kv.getStrings()));
			} else if (kv.getMessage() != null) {
				sb.append(kv.getMessage().description());
			} else if (kv.getKeyValues() != null) {
				sb.append('[');
				for (EzKeyValue e : kv.getKeyValues()) {
					sb.append(e.getName()).append(',');
				}
				sb.append(']');
			} else if (kv.getType() == EzValue.STRING || kv.getType() == EzValue.BOOLEAN) {
				sb.append(kv.getType() == EzValue.STRING ? kv.getString() : String.valueOf(kv.getBoolean()));
			} else if (kv.getType() == EzValue.BYTES) {
				// Byte fields print only their length. Numeric types not handled above fall
				// through to getDouble.
				sb.append(kv.getBytes().length).append(" bytes");
			} else if (kv.getType() == EzValue.MESSAGES) {
				sb.append(kv.getMessages().length).append(" messages");
			} else {
				sb.append(kv.getDouble());
			}
			sb.append(';');
		}
		return sb.append('}').toString();
	}
}
