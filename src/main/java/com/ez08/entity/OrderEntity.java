/*
 * Extends AbstractOrder with an amount and a purpose field, and supplies a parser that maps the
 * "info" value of a response Intent onto a single OrderEntity.
 */
package com.ez08.entity;

import android.content.Intent;

import com.common.entity.AbstractOrder;
import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.intent.ResponseParser;
import com.support.tools.CommonUtility;

public class OrderEntity extends AbstractOrder {
	public static final int PAYMENT_ALIPAY = 0;
	public static final int PAYMENT_BANK = 1;

	private double reality;
	private String use;

	public static ResponseParser getObjParser() {
		return new ResponseParser(){
			@Override
			public Object parse(Intent i){	
				// Stays null when the Intent is null or when mapping throws; a missing "info"
				// value passes a null message on to mapEntity.
				OrderEntity rst = null;			
				if(i!=null) {
					EzValue ev=Tools.safeGetEzValueFromIntent(i, "info");
					EzMessage mes=ev==null?null:ev.getMessage();				
					try {
						rst=CommonUtility.mapEntity(mes, OrderEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
				return rst;
			}
		};
	}
	
	public double getReality() {
		return reality;
	}
	
	public String getUse() {
		return use;
	}

	public void setReality(double reality) {
		this.reality = reality;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
