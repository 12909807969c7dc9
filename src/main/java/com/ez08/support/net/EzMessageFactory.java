/*
 * Keeps a process-wide registry of message protocols parsed from a small text grammar, indexed
 * both by name and by numeric id. It builds EzMessage instances either from a protocol name or
 * from serialized bytes. Registration, name lookup, id lookup and the client sequence counter all
 * synchronize on the class. Unrecognised type names such as value map to EMPTY, which EzMessage
 * encodes as a nested value block.
 */
package com.ez08.support.net;

import com.ez08.support.util.EzValue;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息协议的注册表与消息的创建。协议文本形如
 * message 名字(类型号){required|repeated 类型 字段 = 序号;...}，可多条连写。
 */
public class EzMessageFactory {

	/**
	 * One protocol field: its name, wire field number, EzValue type code and whether it repeats.
	 */
	static final class Field implements Serializable {
		final String name;
		final int number;
		final int type;
		final boolean repeated;

		Field(String name, int number, int type, boolean repeated) {
			this.name = name;
			this.number = number;
			this.type = type;
			this.repeated = repeated;
		}
	}

	/**
	 * A registered protocol: its name, the numeric id written first on the wire, and its fields in
	 * declaration order.
	 */
	static final class Proto implements Serializable {
		final String name;
		final int id;
		final List<Field> fields = new ArrayList<Field>();

		Proto(String name, int id) {
			this.name = name;
			this.id = id;
		}

		/**
		 * Linear scan in declaration order; returns null when no field has that number.
		 */
		Field byNumber(int number) {
			for (Field f : fields) {
				if (f.number == number) {
					return f;
				}
			}
			return null;
		}
	}

	private static final HashMap<String, Proto> protosByName = new HashMap<String, Proto>();
	private static final HashMap<Integer, Proto> protosById = new HashMap<Integer, Proto>();
	private static int snClient = 0;

	/**
	 * The body capture stops at the first closing brace, so a message body cannot contain braces.
	 */
	private static final Pattern MESSAGE = Pattern.compile("message\\s+([\\w.]+)\\s*\\(\\s*(\\d+)\\s*\\)\\s*\\{([^}]*)\\}");
	/**
	 * optional is accepted but behaves like required; only repeated sets the repeated flag.
	 */
	private static final Pattern FIELD = Pattern.compile("(required|optional|repeated)\\s+(\\w+)\\s+(\\w+)\\s*=\\s*(\\d+)");

	/**
	 * 内置协议：意图消息、好友（公开信息）记录、文章记录。"value"类型的字段存放自带类型的EzValue。
	 */
	public static void initProto() {
		// Field 8 of msg.intent, extra, uses the value type, so an intent's extras travel as one
		// self-describing value block.
		AddMessageProto("message msg.intent(1){required int32 sn = 1;required string tid = 2;"
				+ "required string componentname = 3;required string action = 4;required string uri = 5;"
				+ "repeated string category = 6;required int32 flags = 7;repeated value extra = 8;}"
				+ "message msg.cs.pubinfo(2){required string cid = 1;required string name = 2;required string mobile = 3;"
				+ "required string oid = 4;required string oidname = 5;required string bid = 6;required string bidname = 7;"
				+ "required string country = 8;required string city = 9;required string province = 10;"
				+ "required string actor = 11;required string certa = 12;required string certb = 13;required string brief = 14;"
				+ "required int32 support = 15;required int32 against = 16;required int32 sex = 17;required boolean online = 18;"
				+ "required boolean cancall = 19;required boolean verify = 20;required bytes image = 21;"
				+ "required string imageid = 22;required int32 iscs = 23;required boolean isfriend = 24;"
				+ "required boolean isblock = 25;required boolean isappoint = 26;required boolean isappointed = 27;"
				+ "required boolean isfollow = 28;required boolean isfollowed = 29;}"
				+ "message msg.article(3){required string id = 1;required string title = 2;required string content = 3;"
				+ "required string imageid = 4;required string audiourl = 5;required string vediourl = 6;"
				+ "required string type = 7;required int64 time = 8;}");
	}

	/**
	 * 注册协议文本中的每条消息；同名再次注册时以新文本为准。
	 */
	public static synchronized void AddMessageProto(String text) {
		Matcher m = MESSAGE.matcher(text);
		while (m.find()) {
			// Text that does not match the grammar is skipped without error, so a malformed entry
			// drops the message or field silently.
			Proto proto = new Proto(m.group(1), Integer.parseInt(m.group(2)));
			Matcher f = FIELD.matcher(m.group(3));
			while (f.find()) {
				proto.fields.add(new Field(f.group(3), Integer.parseInt(f.group(4)), typeOf(f.group(2)),
						"repeated".equals(f.group(1))));
			}
			// Both maps are overwritten. If a name is registered again under a new id, the old id
			// still maps to the old protocol object.
			protosByName.put(proto.name, proto);
			protosById.put(proto.id, proto);
		}
	}

	private static int typeOf(String name) {
		if (name.equals("int32")) return EzValue.INT32;
		if (name.equals("int64")) return EzValue.INT64;
		if (name.equals("boolean") || name.equals("bool")) return EzValue.BOOLEAN;
		if (name.equals("double")) return EzValue.DOUBLE;
		if (name.equals("float")) return EzValue.FLOAT;
		if (name.equals("bytes")) return EzValue.BYTES;
		if (name.equals("string")) return EzValue.STRING;
		return EzValue.EMPTY;
	}

	public static synchronized EzMessage CreateMessageObject(String name) {
		Proto proto = protosByName.get(name);
		return proto == null ? null : new EzMessage(proto);
	}

	/**
	 * 从serializeToPB的结果创建消息；空、未知类型或损坏的字节返回null。
	 */
	public static EzMessage CreateMessageObject(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			CodedInputStream in = CodedInputStream.newInstance(bytes);
			Proto proto;
			synchronized (EzMessageFactory.class) {
				// The first varint is the protocol id written by serializeToPB. The rest is parsed
				// outside the lock, because a Proto's fields are not changed after it is
				// registered.
				proto = protosById.get(in.readUInt32());
			}
			return proto == null ? null : EzMessage.parse(proto, in);
		} catch (IOException e) {
			return null;
		}
	}

	public static synchronized int getSnClient() {
		// The counter wraps from Integer.MAX_VALUE to 1 and never returns 0 or a negative value;
		// the first call returns 1.
		snClient = snClient == Integer.MAX_VALUE ? 1 : snClient + 1;
		return snClient;
	}
}
