/*
 * Fund-flow record mapped from protocol messages. It provides a parser that turns a reply intent's
 * list extra into entities and a toString that renders one display line from the name, amount and
 * date. Only some fields have getters.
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
 * 资金流水对象，字段同协议 msg.czydy.ls
 */
public class WaterEntity implements Serializable {
	private String id;
	private String orderid;
	/** 发生时间，yyyyMMddHHmmss */
	private long fstime;
	private String name;
	private int status;
	/** 类别：0 平台，1 一对一，2 筹款 */
	private int column;
	private double money;
	private String use;
	private String cid;
	private long time;
	private String szrid;

	/**
	 * Parses the message array in the "list" extra; an empty list when it is missing.
	 */
	public static ResponseParser getListParser() {
		return new ResponseParser() {
			@Override
			public Object parse(Intent intent) {
				List<WaterEntity> list = new ArrayList<WaterEntity>();
				EzValue value = Tools.safeGetEzValueFromIntent(intent, "list");
				if (value != null && value.getMessages() != null) {
					for (EzMessage message : value.getMessages()) {
						// Messages map one by one; one that fails is printed and skipped, and the
						// list keeps the others.
						try {
							list.add(CommonUtility.mapEntity(message, WaterEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return list;
			}
		};
	}

	public String getId() {
		return id;
	}

	public long getFstime() {
		return fstime;
	}

	public String getName() {
		return name;
	}

	public int getColumn() {
		return column;
	}

	public double getMoney() {
		return money;
	}

	public String getUse() {
		return use;
	}

	/**
	 * 一行显示：捐赠人 金额元 日期
	 */
	@Override
	public String toString() {
		// The digits of fstime are split into year, month and day, so 12345678901234 becomes
		// 1234-56-78. Values with fewer than eight digits, such as 0, are shown unchanged.
		String date = String.valueOf(fstime);
		if (date.length() >= 8) {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		}
		// An unset name prints as the text null. The money value is passed through
		// CommonUtility.getRealValue before the yuan suffix is added.
		return name + "  " + CommonUtility.getRealValue(money) + "元  " + date;
	}
}
