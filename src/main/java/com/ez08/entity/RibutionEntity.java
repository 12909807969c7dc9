/*
 * Models a donor with two double amounts, intention and have, plus a String jzzs, and supplies
 * ResponseParser factories for response Intents. The list parser maps each EzMessage under "list"
 * to a RibutionEntity through CommonUtility.mapEntity. The object parser maps the one message
 * under "info".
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
 * 捐赠者对象
 */
public class RibutionEntity extends BaseInfo implements Serializable
{
	private double			intention;
	private String			jzzs;
	private double			have;
	public static final int SEX_BOY = 0;//男
	public static final int SEX_GIRL = 1;//女
	
	public static ResponseParser getListParser()
	{
		return new ResponseParser()
		{
			@Override
			public Object parse(Intent intent)
			{
				// Created before any checks, so a null intent, an absent "list" value or a null
				// array returns an empty list rather than null.
				List<RibutionEntity> list = new ArrayList<RibutionEntity>();
        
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
        				RibutionEntity re;
								// A mapping failure is printed and that element is dropped; for
								// example, three messages with one failure give a two-element
								// list.
								try
								{
									re = CommonUtility.mapEntity(df, RibutionEntity.class);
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
        // Null is returned when the intent, the "info" value or its message is missing, or when
        // mapping throws; only the last case prints a stack trace.
        if(intent != null)
        {
        	EzValue nja = Tools.safeGetEzValueFromIntent(intent, "info");
        	if(nja != null)
        	{
            EzMessage xfgh = nja.getMessage();
            if(xfgh != null)
            {
            	try
    					{
    						return CommonUtility.mapEntity(xfgh, RibutionEntity.class);
    					}
            	catch(Exception e)
    					{
            		e.printStackTrace();
    					}
            }
        	}
        }      
        
        return null;				
			}

		};
		
	}

	public double getHave()
	{
		return have;
	}

	public double getIntention()
	{
		return intention;
	}

	public String getJzzs()
	{
		return jzzs;
	}

	public void setHave(double have)
	{
		this.have = have;
	}

	public void setIntention(double intention)
	{
		this.intention = intention;
	}

	public void setJzzs(String jzzs)
	{
		this.jzzs = jzzs;
	}

}
