/*
 * Models a thank-you letter with letter, target and donation details. It builds a ResponseParser
 * that maps the "list" extra of a response Intent into a list of these entities. It also renders a
 * short label from the name and the time. Unlike the other entities here it does not extend
 * BaseInfo, so every field it carries is declared in this class.
 */
package com.ez08.entity;

import android.content.Intent;

import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.intent.ResponseParser;
import com.support.tools.CommonUtility;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 感谢信
 */
public class ThankLetterEntity implements Serializable
{

	private String					id;
	private	String					jzz;
	private String					content;
	private String					targetid;										
	private String					targetname;										
	/**
	 * toString reads this as a 14-digit yyyyMMddHHmmss number, not as epoch milliseconds.
	 */
	private long						time;												//创建时间
	private double					money;											//捐赠款项
	private String					name;
	private String					project;										//相关项目
	
	
	/**
	 * df parses the stored time and df1 formats its date part; both are instance fields, so each
	 * entity carries its own pair of formatters.
	 */
	SimpleDateFormat	df	= new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat	df1	= new SimpleDateFormat("yyyy-MM-dd");
	
	
	
	public static ResponseParser getListParser()
	{
		return new ResponseParser()
		{
			@Override
			public Object parse(Intent intent)
			{
				// Starting with an empty list means a null intent or a missing array yields an
				// empty result, never null.
				List<ThankLetterEntity> list = new ArrayList<ThankLetterEntity>();
        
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
        				ThankLetterEntity re;
								try
								{
									re = CommonUtility.mapEntity(df, ThankLetterEntity.class);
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

	
	public String getContent()
	{
		return content;
	}

	public String getId()
	{
		return id;
	}

	public String getJzz()
	{
		return jzz;
	}

	public double getMoney()
	{
		return money;
	}

	public String getName()
	{
		return name;
	}

	public String getProject()
	{
		return project;
	}

	public String getTargetid()
	{
		return targetid;
	}

	public String getTargetname()
	{
		return targetname;
	}

	public long getTime()
	{
		return time;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setJzz(String jzz)
	{
		this.jzz = jzz;
	}

	public void setMoney(double money)
	{
		this.money = money;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setProject(String project)
	{
		this.project = project;
	}

	public void setTargetid(String targetid)
	{
		this.targetid = targetid;
	}

	public void setTargetname(String targetname)
	{
		this.targetname = targetname;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	@Override
	public String toString()
	{
		// Starts empty, so when parsing fails the label is just the name followed by a space.
		String s = "";
		try
		{
			// The long is turned into its decimal digits and parsed as yyyyMMddHHmmss; df1 then
			// keeps only year, month and day, dropping the hour, minute and second digits.
			Date date = df.parse("" + this.time);

			s = df1.format(date);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}

		return this.name + " " + s;
	}
	
	 
}
