/*
 * Static helpers that each build an Intent with a fixed action and extras, then send it through
 * EzNet.Request with the caller's Handler. The status code is passed as the third argument;
 * requestAdInfo, requestYdyDetail and syncPayment fix it at 100, 601 and 0. Every call passes 0,
 * true, 0 in the next three places, and only the last argument varies, taken from showHardProgress
 * where a method offers it. Most list requests carry a "mark" string and a "num" int.
 */
package com.ez08.message;

import android.content.Intent;
import android.os.Handler;

import com.ez08.entity.OrderEntity;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.net.EzNet;
import com.ez08.support.util.EzValue;

public final class RequestSender {
	public static void requestAdInfo(Handler hdl){
		Intent req = new Intent("ez08.czydy.ad.q");
		// The cast picks the String overload of putExtra, so a null "mark" extra is sent; "num" is
		// fixed at 0.
		req.putExtra("mark", (String)null);
		req.putExtra("num", 0);
		EzNet.Request(req, hdl, 100, 0, true, 0, false);
	}
	
	public static void requestUserInfo(Handler hdl, int status){
		EzNet.Request(new Intent("ez08.czydy.yhxx.q"), hdl, status, 0, true, 0, true);
	}
	
	/**
	 * The parameters go to differently named extras: groupid to "type", action to "mark", skip to
	 * "num".
	 */
	public static void requestTypedList(Handler hdl, int status, int groupid, String action, int skip){
		Intent req = new Intent("ez08.czydy.ydy.khd.q");
		req.putExtra("type", groupid);
		req.putExtra("mark", action);
		req.putExtra("num", skip);
		EzNet.Request(req, hdl, status, 0, true, 0, false);
	}
	
	/**
	 * Copies seven order fields into an order message by key, wraps it in an EzValue and sends it
	 * as the "info" extra; e must be non-null.
	 */
	public static void submitOrder(Handler hdl, int status, OrderEntity e){
		Intent intent = new Intent("ez08.czydy.order.add.q");
		EzValue ev = new EzValue();
		EzMessage msg = EzMessageFactory.CreateMessageObject("msg.czydy.order");
		msg.getKVData("targetid").setValue(e.getTargetid());
		msg.getKVData("name").setValue(e.getName());
		msg.getKVData("column").setValue(e.getColumn());
		msg.getKVData("payment").setValue(e.getPayment());
		msg.getKVData("price").setValue(e.getPrice());
		msg.getKVData("use").setValue(e.getUse());
		msg.getKVData("type").setValue(e.getType());
		ev.setValue(msg);
		intent.putExtra("info", ev);
		EzNet.Request(intent, hdl, status, 0, true, 0, true);
	}
	
	public static void requestDynamicList(Handler hdl, int state, String mark, int num){
		Intent it = new Intent("ez08.czydy.dynamic.q");
		it.putExtra("mark", mark);
		it.putExtra("num", num);
		EzNet.Request(it, hdl, state, 0, true, 0, false);
	}
	
	/**
	 * The caller supplies the action, so this serves any request that takes the "mark" and "num"
	 * extras.
	 */
	public static void requestIntentList(Handler hdl, int state, String action, String mark, int num){
		Intent it = new Intent(action);
		it.putExtra("mark", mark);
		it.putExtra("num", num);
		EzNet.Request(it, hdl, state, 0, true, 0, false);
	}
	
	/**
	 * "type" is fixed at 1 and "num" at 20; only mark varies.
	 */
	public static void requestJzzmList(Handler hdl, int state, String mark, boolean showHardProgress){
		Intent intent = new Intent("ez08.czydy.jzzm.ydy.q");
		intent.putExtra("type", 1);
		intent.putExtra("mark", mark);
		intent.putExtra("num", 20);
		EzNet.Request(intent, hdl, state, 0, true, 0, showHardProgress);
	}
	
	public static void requestYdyDetail(Handler hdl, String targetid){
		Intent intent = new Intent("ez08.czydy.ydy.id.q");
		intent.putExtra("id", targetid);
		EzNet.Request(intent, hdl, 601, 0, true, 0, true);
	}

	/**
	 * Price goes as a double extra with "type" fixed at 0; the status code is also 0.
	 */
	public static void syncPayment(Handler hdl, String id, double price) {
		Intent intent = new Intent("ez08.czydy.pay.sync");
		intent.putExtra("id", id);
		intent.putExtra("price", price);
		intent.putExtra("type", 0);
		EzNet.Request(intent, hdl, 0, 0, true, 0, false);
	}

	/**
	 * index is sent as the "mark" extra.
	 */
	public static void requestMjCustomerList(Handler hdl, int status, int type, String index, int num) {
		Intent intent = new Intent("ez08.czydy.mj.khd.q");
		intent.putExtra("type", type);
		intent.putExtra("mark", index);
		intent.putExtra("num", num);
		EzNet.Request(intent, hdl, status, 0, true, 0, false);
	}

	public static void requestWdgxList(Handler handler, int status, String index, int num) {
		Intent intent = new Intent("ez08.czydy.wdgxx.q");
		intent.putExtra("mark", index);
		intent.putExtra("num", num);
		EzNet.Request(intent, handler, status, 0, true, 0, false);
	}

	/**
	 * userid is sent as "mjid".
	 */
	public static void requestMjdList(Handler handler, int status, String userid, String mark, int num) {
		Intent intent = new Intent("ez08.czydy.mjd.q");
		intent.putExtra("mjid", userid);
		intent.putExtra("mark", mark);
		intent.putExtra("num", num);
		EzNet.Request(intent, handler, status, 0, true, 0, false);
	}

	public static void requestMjDetail(Handler handler, int status, String targetId, boolean showHardProgress) {
		Intent intent = new Intent("ez08.czydy.mj.id.q");
		intent.putExtra("id", targetId);
		EzNet.Request(intent, handler, status, 0, true, 0, showHardProgress);
	}
}
