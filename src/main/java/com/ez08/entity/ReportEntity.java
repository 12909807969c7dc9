/*
 * Plain holder for a report record: ids, content, a target id with raw target bytes, an int type
 * and a long time. It has no parsing or logic. The String fields are public as well as having
 * accessors, so callers can read or write them directly.
 */
package com.ez08.entity;

/**
 * 成长报告
 */
public class ReportEntity
{
	public String	id;
	public String	cid;
	public String	jbrdh;
	public String	content;
	public String targetid;
	private int 					type;
	private long					time;
	private byte[]				target;
	
	public static final int TYPE_GROWPEER = 0;
	public static final int TYPE_RIBUTION = 1;
	
	public String getCid()
	{
		return cid;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getJbrdh()
	{
		return jbrdh;
	}
	
	public byte[] getTarget()
   {
    return target;
   }
	
	public String getTargetid()
	{
		return targetid;
	}
	
	public long getTime()
	{
		return time;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setCid(String cid)
	{
		this.cid = cid;
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setJbrdh(String jbrdh)
	{
		this.jbrdh = jbrdh;
	}
	
	public void setTarget(byte[] target)
   {
    this.target = target;
   }
	
	public void setTargetid(String targetid)
	{
		this.targetid = targetid;
	}
	
	public void setTime(long time)
	{
		this.time = time;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
}
