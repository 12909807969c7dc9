/*
 * Data object for a dynamic post whose private fields are filled by CommonUtility.mapEntity from a
 * protocol message. Two factories return response parsers that turn a reply intent into either a
 * list of entities or a single entity. The getters only read fields, and the class is
 * Serializable, so instances can be put into intents as extras.
 */
package com.ez08.entity;

import android.content.Intent;

import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.intent.ResponseParser;
import com.support.tools.CommonUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态对象，字段同协议 msg.czydy.dynamic
 */
public class DynamicEntity implements Serializable {
	private String id;
	private String title;
	private String imageid;
	private String[] pictureids;
	private String digest;
	private String content;
	private String cid;
	private long time;

	/**
	 * Parses the message array in the "list" extra; an empty list when it is missing.
	 */
	public static ResponseParser getListParser() {
		return new ResponseParser() {
			@Override
			public Object parse(Intent intent) {
				List<DynamicEntity> list = new ArrayList<DynamicEntity>();
				EzValue value = Tools.safeGetEzValueFromIntent(intent, "list");
				if (value != null && value.getMessages() != null) {
					for (EzMessage message : value.getMessages()) {
						// Each message is mapped separately, so one that fails to map is logged
						// and skipped while the rest still reach the list.
						try {
							list.add(CommonUtility.mapEntity(message, DynamicEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return list;
			}
		};
	}

	/**
	 * Parses the single message in the "info" extra; null when it is missing.
	 */
	public static ResponseParser getObjParser() {
		return new ResponseParser() {
			@Override
			public Object parse(Intent intent) {
				EzValue value = Tools.safeGetEzValueFromIntent(intent, "info");
				try {
					// A missing extra, a missing message and a mapping failure all give null, so
					// the caller sees the same result for each.
					return value == null || value.getMessage() == null ? null
							: CommonUtility.mapEntity(value.getMessage(), DynamicEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		};
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageid() {
		return imageid;
	}

	public String[] getPictureids() {
		return pictureids;
	}

	public String getDigest() {
		return digest;
	}

	public String getContent() {
		return content;
	}
}
