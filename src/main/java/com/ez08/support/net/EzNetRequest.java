/*
 * Bundles a request intent with the destination for its reply and its expiry time. The deadline is
 * fixed at construction on the elapsed-realtime clock, so changes to the wall clock do not move
 * it. resIntent starts null.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;

/**
 * 一次网络请求：请求意图、回复意图、回调（Handler或NetResponseHandler）、what码和加密方式。
 */
public class EzNetRequest {

	/** 未给出超时时间（0）时的默认超时，毫秒 */
	public static final long DEFAULT_TIMEOUT = 30000;

	public Intent reqIntent;
	public Intent resIntent;
	public int mSn;
	public int mWhat;
	public int mEnp;
	public Object mHandler;
	private final long mDeadline;

	/**
	 * @param timeout 超时秒数，0为默认
	 */
	public EzNetRequest(Intent req, Object handler, int what, int enp, long timeout) {
		reqIntent = req;
		mHandler = handler;
		mWhat = what;
		mEnp = enp;
		// timeout is in seconds, so 10 gives a deadline 10000 ms ahead; 0 or a negative value uses
		// the 30000 ms default.
		mDeadline = SystemClock.elapsedRealtime() + (timeout > 0 ? timeout * 1000 : DEFAULT_TIMEOUT);
	}

	public boolean isTimeOut() {
		// A request counts as timed out only once the time is strictly past the deadline.
		return SystemClock.elapsedRealtime() > mDeadline;
	}

	/**
	 * 取消息携带的回复意图：EzNetRequest取其回复，Intent原样返回，其他为null。
	 */
	public static Intent getIntentFromMsg(Message msg) {
		if (msg == null) {
			return null;
		}
		if (msg.obj instanceof EzNetRequest) {
			return ((EzNetRequest) msg.obj).resIntent;
		}
		if (msg.obj instanceof Intent) {
			return (Intent) msg.obj;
		}
		return null;
	}
}
