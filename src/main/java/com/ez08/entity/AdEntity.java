/*
 * Holds one sponsor record and turns a server response carried in an Intent into a list of such
 * records. getListParser returns a ResponseParser whose parse method reads the "list" value, maps
 * each EzMessage onto an AdEntity through CommonUtility.mapEntity, and collects the results. Two
 * records count as equal when their ids match, ignoring case.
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
 * 赞助商实体对象
 */
public class AdEntity implements Serializable {
	private String id;
	private String title;
	private String imageid;
	private String dynamicid;
	private String cid;
	private long time;
		
	public static ResponseParser getListParser() {
		return new ResponseParser(){
			@Override
			public Object parse(Intent i){
				// The list exists before any checks, so a null Intent, a missing "list" value or a
				// null message array each give an empty list, never null.
				List<AdEntity> list = new ArrayList<AdEntity>();			
				if(i!=null) {
					EzValue ev=Tools.safeGetEzValueFromIntent(i, "list");
					if(ev!=null) {
						EzMessage[] mes=ev.getMessages();					
						if(mes!=null) {
							for(EzMessage me:mes) {					
								// A message that fails to map is logged and skipped, so one bad
								// entry does not lose the others.
								try {
									AdEntity ca=CommonUtility.mapEntity(me, AdEntity.class);
                                    list.add(ca);
								} catch (Exception e) {
									e.printStackTrace();
								}				
							}
						}
					}
				}				
				return list;
			}
		};
	}
	
	@Override
	public boolean equals(Object o){
		if(o==null) return false;
		if(o instanceof AdEntity){
			AdEntity master=(AdEntity)o;
			// Only the id is compared, without case, so "A1" equals "a1"; a null id on this object
			// throws NullPointerException, while a null id on the other object just gives false.
			if(this.id.equalsIgnoreCase(master.getId())) return true;
		}		
		return false;
	}
	
	public String getCid() {
		return cid;
	}
	
	public String getDynamicid() {
		return dynamicid;
	}

	public String getId() {
		return id;
	}

	public String getImageid() {
		return imageid;
	}

	public long getTime() {
		return time;
	}


	public String getTitle() {
		return title;
	}
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public void setDynamicid(String dynamicid) {
		this.dynamicid = dynamicid;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setImageid(String imageid) {
		this.imageid = imageid;
	}
	
	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
