/*
 * Keeps a short navigation history for each domain in a static table. Each record is a Vector of
 * intents. add appends records, dropping a repeated newest record and keeping at most five.
 * getLast pops back through them. checkTime clears every domain 15 minutes after resetAddTime was
 * last called. showMain resets a domain to one main-page record.
 */
package com.ez08.support;

import android.content.Intent;

import java.util.Hashtable;
import java.util.Vector;

public class HistoryManager {

	private static Hashtable histories = new Hashtable();
	
	/**
	 * Records match when they are the same length and each intent pair matches by EzTent.isSameAs,
	 * compared position by position.
	 */
	private static boolean isSameRecord(Vector r1, Vector r2){
		if(r1.size() == r2.size()){
			for(int i=0;i<r1.size();i++){
				Intent i1 = (Intent)r1.elementAt(i);
				Intent i2 = (Intent)r2.elementAt(i);
				
				EzTent tent = new EzTent(i1);
				
				if(!tent.isSameAs(i2))
					return false;
				
			}
			return true;
			
		}
		return false;
	}
	
	public static void add(String domain, Vector intentContainer){
		if(intentContainer == null)
			return ;
		
		 Vector domainHistory = (Vector) histories.get(domain);
		 if(domainHistory == null){
			 domainHistory = new Vector();
			 histories.put(domain, domainHistory);
		 }
		

		
		//if the newest record is the same as the one before it, remove the newest
		if(domainHistory.size()>1){
			Vector curRecord = null;
			Vector lastRecord = null;
			curRecord = (Vector) domainHistory.lastElement();
			lastRecord = (Vector) domainHistory.elementAt(domainHistory.size()-2);

			// This compares the two records already stored, before the new one is added. If the
			// newest repeats the one before it, the newest is dropped. The incoming record is not
			// compared.
			if(HistoryManager.isSameRecord(curRecord, lastRecord)){
				domainHistory.remove(curRecord);
			}
		}
		
		domainHistory.add(intentContainer);
		// Caps the history at five records by dropping the oldest. For example, a sixth add makes
		// the size 6, and index 0 is removed.
		if(domainHistory.size()>5)
			domainHistory.remove(0);
	}
	
	public static void checkTime(){
		// 900000 ms is 15 minutes. Nothing is cleared until resetAddTime has run once, because
		// lastResetTime starts at 0.
		if((System.currentTimeMillis()-lastResetTime)>900000 && lastResetTime!=0)//15分钟
			histories.clear();
	}
	public static void clear(){
		histories.clear();
	}
	
	public static void clear(String domain){
		histories.remove(domain);
	}
	
	public synchronized static Vector getLast(String domain, Vector current){
		Vector domainHistory = (Vector) histories.get(domain);
		if(domainHistory != null && domainHistory.size()>0){
			Vector last = null;

			// The current record is removed by Vector equality. The record before it is then
			// popped and returned. If nothing is left, the domain's entry is dropped and null is
			// returned.
			domainHistory.remove(current);
			if(domainHistory.size()>0){
				last = (Vector) domainHistory.lastElement();
				domainHistory.remove(last);
			}else{
				histories.remove(domain);
			}
			return last;
		}else
			return null;
	}
	
	public static Vector getLastWithoutRemove(String domain){
		Vector domainHistory = (Vector) histories.get(domain);
		if(domainHistory != null && domainHistory.size()>0){
			return (Vector) domainHistory.lastElement();
		}else
			return null;
	}
	
	public static boolean isEmpty(String domain){
		Vector domainHistory = (Vector) histories.get(domain);
		if(domainHistory!=null&&domainHistory.size()>0)
			return false;
		else
			return true;
	}
	
	private static long lastResetTime;
	public static void removeCurrent(String domain){
		Vector domainHistory = (Vector) histories.get(domain);
		if(domainHistory!=null&&domainHistory.size()>0){
			// Drops only the newest record. An empty or unknown domain is left alone.
			domainHistory.removeElementAt(domainHistory.size()-1);
		}
	}
	public static void resetAddTime(){
    	lastResetTime = System.currentTimeMillis();
	}
	
	/**
	 * The domain's history is replaced with a single record holding an "ez08.show.main" intent. A
	 * null domain does nothing.
	 */
	public static void showMain(String domain){
		if(domain!=null){
			Vector domainHistory = (Vector) histories.get(domain);
			if(domainHistory!=null){
				domainHistory.clear();
			}else{
				domainHistory = new Vector();
				histories.put(domain, domainHistory);
			}
			Intent intent = new Intent("ez08.show.main");
			Vector vec=new Vector();
			vec.add(intent);
			domainHistory.add(vec);
		}
	}
}
