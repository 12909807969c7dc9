/*
 * Models a donor–recipient record and supplies two ResponseParser factories that turn a response
 * Intent into entities. The list parser reads the "list" extra as an array of EzMessage, maps each
 * element to a PeerEntity with CommonUtility.mapEntity and collects the results. The object parser
 * maps the single message under "info". The getters and setters only read and write the fields
 * that mapping fills.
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

/*
 * 捐赠人和受捐人的关系的实体
 */
public class PeerEntity extends BaseInfo implements Serializable
{

	private String							jzz;			//捐赠的状态（0-待审核/1-已审核/2-待确认/3-已经受助/4-已分配/5-投递）
	private long								jzwctime;	//捐赠完成时间
	private String							message;	//捐赠者帮助留言
	
	/**
	 * The status field jzz is a String, so matching it against these int codes needs a conversion;
	 * for example "3" parsed to 3 equals TYPE_ALREADY_HELP.
	 */
	public static final int 		TYPE_WAIT_CHECK = 0;
	public static final int 		TYPE_CHECKED = 1;
	public static final int 		TYPE_WAIT_CONFIRM = 2;
	public static final int 		TYPE_ALREADY_HELP = 3;
	public static final int 		TYPE_ONDISPATCHING = 4;
	public static final int 		TYPE_DILIVERED = 5;
	
	
	public static ResponseParser getListParser()
	{
		return new ResponseParser()
		{
			@Override
			public Object parse(Intent intent)
			{
				// The list is created before any checks, so this parser never returns null: a null
				// intent, a missing "list" value or a null message array each give an empty list.
				List<PeerEntity> list = new ArrayList<PeerEntity>();
        
        if(intent != null)
        {
        	EzValue ev = Tools.safeGetEzValueFromIntent(intent, "list");
        	if(ev != null)
        	{
        		EzMessage[] dsf = ev.getMessages();
        		if(dsf != null)
        		{
        			for(EzMessage df : dsf)
        			{
        				PeerEntity re;
								// A message that fails to map is printed and skipped, so one bad
								// element does not drop the others.
								try
								{
									re = CommonUtility.mapEntity(df, PeerEntity.class);
									list.add(re);
								}
  							catch(Exception e)
								{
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

	public static ResponseParser getObjParser()
	{
		return new ResponseParser()
		{
			@Override
			public Object parse(Intent intent)
			{
        if(intent != null)
        {
        	EzValue ev = Tools.safeGetEzValueFromIntent(intent, "info");
        	EzMessage dsf = ev == null ? null : ev.getMessage();
        	
       		// mapEntity is called even when dsf is null; any exception it throws is swallowed, and
       		// the parser falls through to return null.
       		try
					{
						return CommonUtility.mapEntity(dsf, PeerEntity.class);
					}
       		catch(Exception e)
					{
					}
       		
        }     
        
        return null;				
			}

		};
	}
	
	public long getJzwctime()
	{
		return jzwctime;
	}

	public String getJzz()
	{
		return jzz;
	}

	public String getMessage()
	{
		return message;
	}

	public void setJzwctime(long jzwctime)
	{
		this.jzwctime = jzwctime;
	}

	public void setJzz(String jzz)
	{
		this.jzz = jzz;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
	
	
}
