/*
 * Records one subscription request (its intent, handler, key names, flags and server subscription
 * id) and decides whether two requests describe the same server subscription by comparing their
 * intent actions and the values the listed keys take in each intent.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Handler;

import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

public class SubscribeInfo {
	private Intent intent;
	private Handler handler;
	private String[] subscribeKeys;
	/**
	 * Zero until setSubId is called.
	 */
	private int subId;
	private int flags;
	
	public SubscribeInfo(Intent _intent, String[] _subscribeKeys, int _flags, Handler _handler){
		this.intent = _intent;
		this.subscribeKeys = _subscribeKeys;
		this.handler = _handler;
		this.flags = _flags;
	}
	
	public Handler getHandler(){
		return this.handler;
	}
	
	public Intent getIntent(){
		return this.intent;
	}
	
	public int getSubId(){
		return this.subId;
	}
	
	/**
	 * Matching is driven by this object's keys. A null action here matches any action; otherwise
	 * the actions must match ignoring case. Then both key arrays must be null, or both must be
	 * non-null and of equal length, with each key giving equal values in the two intents.
	 */
	public boolean isSameSubscribe(SubscribeInfo info){

		boolean result = false;
		Intent i1 = this.intent;
		Intent i2 = info.intent;
		String a1 = i1.getAction();
		String a2 = i2.getAction();
		if(a1== null || a1.equalsIgnoreCase(a2)){
			if(subscribeKeys == null && info.subscribeKeys == null){
				result = true;
			}else if(subscribeKeys != null && info.subscribeKeys != null){
				if(subscribeKeys.length == info.subscribeKeys.length){
					result = true;
					for(int i=0;i<subscribeKeys.length;i++){
						EzValue v1 = Tools.getValueFromIntentByName(subscribeKeys[i],i1);
						EzValue v2 = Tools.getValueFromIntentByName(subscribeKeys[i],i2);
						// The same reference, including both null, counts as equal. For example,
						// key "code" giving STRING "ABC" and "abc" matches, while a string against
						// an int32 fails on type.
						if(v1 == v2){
							continue;
						}else{
							if(v1 == null || v2 == null){													
								result = false;
								break;
							}
							if(v1.getType() != v2.getType()){
								result = false;
								break;
							}
							// type 6: string value, type 0: int32 value; any other type never matches
							if(v1.getType() == EzValue.STRING){
								// A null string on this side matches any value on the other side.
								if(v1.getString() != null && !v1.getString().equalsIgnoreCase(v2.getString())){
									result = false;
									break;
								}
							}else if(v1.getType() != EzValue.INT32 || v1.getInt32() != v2.getInt32()){
								result = false;
								break;
							}
						}
					}
					return result;
				}
			}
		}
		
		return result;
	}
	
	public void setSubId(int subId){
		this.subId = subId;
	}
}
