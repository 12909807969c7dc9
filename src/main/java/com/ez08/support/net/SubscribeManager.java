/*
 * Shares server subscriptions among handlers. subscribe stores one SubscribeInfo per call in
 * subscriptions; when an equal subscription already exists, it reuses that id and raises its count
 * in subRefCounts instead of sending again. Incoming data is routed by its subid extra to every
 * handler holding that id (what 11). A timeout drops all entries for the id and notifies them
 * (what 10). unsubscribe lowers the count and sends ez08.subscribe.undo once it reaches zero. All
 * state is static and shared by every caller.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ez08.support.EzApp;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * 订阅服务的管理器
 */
public class SubscribeManager {
	
	/**
	 * One entry per subscribe call; several entries can share a subId.
	 */
	private static Vector subscriptions = new Vector();
	/**
	 * Maps subId to the number of subscriptions using it. A key stays here until its count hits
	 * zero, a timeout arrives or clearSubscribe runs.
	 */
	private static Hashtable subRefCounts = new Hashtable();
	
	/**
	 * Last id handed out, so the first new subscription receives 2.
	 */
	private static Integer lastSubId = 1;
			
	private static void sendMessage(Handler handler, int what, Object value) {

		if (handler != null)
			handler.obtainMessage(what, value).sendToTarget();
	}
	
	public static void clearSubscribe(){
		subscriptions.clear();
		Set set = subRefCounts.keySet();
		try{
		
			// Each id still counted gets an undo request asking for no response before the map is
			// emptied.
			for(Integer i:(Set<Integer>)set){
				Intent intent = new Intent("ez08.subscribe.undo");				
				intent.putExtra("subid", i);
				intent.putExtra("needresponse", false);
				EzApp.netRequest(intent,0);		
			}
			subRefCounts.clear();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void dataUpdate(Intent intent){
		int subid = intent.getIntExtra("subid", 0);
		if(subid>0){
			// Stays true only when no stored subscription holds this id.
			boolean found = true;
			for (int i = 0; i < subscriptions.size(); i++) {
				SubscribeInfo info = (SubscribeInfo) subscriptions.elementAt(i);
				if (subid == info.getSubId()) {
					sendMessage(info.getHandler(), 11, intent);
					found = false;
				}
			}
			// Data for an id no one holds is answered with an undo, except for timeout notices.
			if(found){			
				if(!"ez08.subscribe.timeout".equalsIgnoreCase(intent.getAction())){
					Log.i("SubscribeManager", "发现无效的订阅，向服务器退订" + subid);					
					Intent newIntent = new Intent("ez08.subscribe.undo");
					newIntent.putExtra("subid", subid);
					newIntent.putExtra("needresponse", false);
					EzApp.netRequest(newIntent, 0);
				}
			}
		}
	}
	
	public static Integer getNewSubID(){
		// Wraps on overflow: Integer.MAX_VALUE + 1 becomes negative and is reset to 1, so returned
		// ids are always positive.
		lastSubId += 1;
		if(lastSubId <= 0)
			lastSubId = 1;
		return lastSubId;
	}
	
	public static void netStateChange(boolean hasNet){
		if(hasNet){
			Log.i("SubscribeManager","网络重联，所有订阅重新发送");
			
			// Resends each stored intent, one request per entry; intents of new subscriptions
			// carry the subid put on them in subscribe.
			for(int i=0; i<subscriptions.size(); i++){
				SubscribeInfo info = (SubscribeInfo)subscriptions.elementAt(i);
				Intent intent = info.getIntent();				
				EzApp.netRequest(intent,0);
			}
		}
	}
	
	public static boolean receive(Intent intent){
		boolean result = false;
		// Returns true only for the timeout action, whether or not it carried a valid subid.
		if(intent.getAction().equalsIgnoreCase("ez08.subscribe.timeout")){
			int subId = intent.getIntExtra("subid", 0);
			if(subId>0){
				subscribeTimeout(subId);				
			}
			result = true;
		}
		return result;
	}
	
	public static int subscribe(Intent intent, Handler handler) {
		return subscribe(intent, handler, 0, (String[])null);
	}
	
	public static int subscribe(Intent intent, Handler handler, int timeoutSeconds, String subscribeKey) {
		// A single key becomes a one-element array, so a null key is not the same as passing no
		// keys.
		String[] subKeys = {subscribeKey};
		return subscribe(intent, handler, timeoutSeconds, subKeys);
	}
	
	public static int subscribe(Intent intent, Handler handler, int timeoutSeconds, String[] subscribeKeys) {

		// timeoutSeconds is kept as the SubscribeInfo flags.
		SubscribeInfo info = new SubscribeInfo(intent, subscribeKeys, timeoutSeconds, handler);
		int subId = 0;
		// The first existing entry that matches supplies the id. The new entry is appended either
		// way, so unsubscribe can find its handler.
		for(int i=0;i < subscriptions.size();i++){
			SubscribeInfo exist_info = (SubscribeInfo)subscriptions.elementAt(i);
			if(exist_info.isSameSubscribe(info)){				
				subId = exist_info.getSubId();
				info.setSubId(subId);
				break;
			}
		}
		subscriptions.add(info);

		if (subId>0) {
			// 订阅已存在，仅增加引用计数			
			Integer refCount = (Integer) subRefCounts.get(subId);
			if (refCount == null)
				refCount = new Integer(0);
			refCount += 1;
			subRefCounts.put(subId, refCount);
		} else {
			// 新的订阅，需要发数据包向服务器发出操作请求
			subId = getNewSubID();
			// The subid extra is written into the caller's intent before sending, so the stored
			// intent carries it for later resends. For example, two handlers subscribing the same
			// intent both get id 2 with count 2, and only one request goes out.
			intent.putExtra("subid", subId);
			EzApp.netRequest(intent, 0);
			
			// new reference counter			
			subRefCounts.put(subId, new Integer(1));
			info.setSubId(subId);
		}

		return subId;
	}
	
	public static int subscribe(Intent intent, Handler handler, String subscribeKey) {
		String[] subscribeKeys = {subscribeKey};
		return subscribe(intent, handler, 0, subscribeKeys);
	}
	
	public static int subscribe(Intent intent, Handler handler, String[] subscribeKeys) {		
		return subscribe(intent, handler, 0, subscribeKeys);
	}
	
	public static void subscribeTimeout(int subId){
		// The index advances only when nothing is removed, because removal shifts the next entry
		// into position i.
		for (int i = 0; i < subscriptions.size();) {
			SubscribeInfo info = (SubscribeInfo) subscriptions.elementAt(i);
			if (info.getSubId() == subId) {
				subscriptions.remove(i);
				sendMessage(info.getHandler(), 10, null);
			} else
				i += 1;
		}
		
		// No undo is sent here; the id's count is simply dropped.
		subRefCounts.remove(subId);	
	}

	public static void unsubscribe(Handler handler) {
		int subId = 0;
		
		// Handlers are compared by reference and only the first matching entry is removed, so a
		// handler with several subscriptions needs one call per entry.
		for (int i = 0; i < subscriptions.size(); i++) {
			SubscribeInfo info = (SubscribeInfo) subscriptions.elementAt(i);
			if (info.getHandler() == handler) {
				subId = info.getSubId();
				subscriptions.remove(i);
				break;
			}
		}

		if (subId!=0) {
			Integer refCount = (Integer) subRefCounts.get(subId);
            refCount -= 1;
			// For example, count 2 drops to 1 and is stored; count 1 drops to 0 and the undo is
			// sent.
			if (refCount>0) {
				subRefCounts.put(subId,refCount);
			} else {
				// 已经没有引用此订阅的对象了，向服务器发退订请求				
				Intent intent = new Intent("ez08.subscribe.undo");				
				intent.putExtra("subid", subId);
				intent.putExtra("needresponse", false);
				EzApp.netRequest(intent,0);				
				subRefCounts.remove(subId);				
			}
		}

	}

}
