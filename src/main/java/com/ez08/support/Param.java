/*
 * Holds a parameter value with an expiry in seconds. TIMEOUT_ONCE (0) and TIMEOUT_NOTIMEOUT (-1)
 * never count as expired here. Short positive durations become an absolute time when set.
 */
package com.ez08.support;

import com.ez08.support.util.EzValue;

public class Param extends EzValue{
	
	public static final String PREFIX = "ez08.param";
	public static final String UPDATA = "ez08.param.updata";
	public static final String GET = "ez08.param.get";
	public static final String DELETE = "ez08.param.delete";
	/**
	 * 0 表示: 有网络，取回一次后立即过期,...File存储存储内容为空
	 * <br>"-1" 表示： 不会过期，存储内容为空，Intent
	 * <br>>0* 表示： 过期时间（秒）
	 */
	public long mExpire;
	public static final int TIMEOUT_ONCE = 0;
	public static final int TIMEOUT_NOTIMEOUT = -1;
	
	/**
	 * 例如，"sys_param_names", "page_param_names", "page_param_names_trans"
	 */
	public static final String EXTRA_SYS_PARAM_NAMES = "sys_param_names";
	public static final String EXTRA_PARAM_NAMES = "param_names";
	public static final String EXTRA_PAGE_PARAM_NAMES = "page_param_names";
	public static final String EXTRA_PAGE_PARAM_NAMES_TRANS = "page_param_names_trans";

	
	public Param(EzValue value){

		this.setValue(value);

		this.mExpire = TIMEOUT_NOTIMEOUT;
	}
	
	public boolean isExpire(){
		// Zero and negative values never expire. A positive mExpire is an absolute epoch time in
		// seconds, compared with the current time.
		if(mExpire<=0)
			return false;
		long cur =  System.currentTimeMillis()/1000;
		if(cur>mExpire)
			return true;
		else
			return false;
	}
	public void setExpire(long expire){
		// Values between 1 and 359999 are durations from now. For example, 60 at 1000000000 s
		// becomes 1000000060. Larger values are stored unchanged as absolute times, and so are 0
		// and -1.
		if(expire>0&&expire<360000){
			mExpire=expire+System.currentTimeMillis()/1000;
		}else{
			mExpire=expire;
		}
	}
}
