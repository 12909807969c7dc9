/*
 * Static controller for the single server connection. connect replaces any current PushSocket, and
 * the socket reports back through onConnected and onDisconnected, which ignore sockets that are no
 * longer current. A one-second main-looper timer started by Init drives tick: it checks request
 * timeouts, sends heartbeats after idle periods and drops the link when nothing has arrived for
 * three heartbeat intervals. receive handles network-level intents such as session-key and login
 * replies.
 */
package com.ez08.support.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ez08.support.EzApp;
import com.ez08.support.EzTent;
import com.ez08.support.FILE;

/**
 * 网络管理：持有与服务器的连接，维护连接状态、心跳、空闲断开与断线重连，处理连接、登录等回复。
 */
public class NetManager {

	/** 0 未连接，1 正在连接，2 已连接 */
	public static int mState = 0;
	public static String mDefaultIp;
	public static int mDefailtPort;

	public static boolean KEEP_NET_CONNECT = true;
	/** 0 自动连接与断开，1 不自动连接与断开 */
	public static int NET_MANAGE_MODE = 0;
	public static long NET_AUTO_DISCONNECT_TIMEOUT = 5 * 60 * 1000;
	public static long HEARTBEAT_INTERVAL = 30 * 1000;
	public static long RECONNECT_DELAY = 5 * 1000;
	public static long mLastActiveTime;

	public static Handler mHandler;
	public static Runnable mAutoConnectTask = new AutoConnectTask();
	public static Runnable mAutoDisconnectTask = new AutoDisconnectTask();
	private static final Runnable mTimerTask = new NetTimerTask();

	/**
	 * Starts without a key. Init loads the stored session key, and receive replaces it when a
	 * connect reply carries a new one.
	 */
	public static EzCoder mEzCoder = new EzCoder(null);
	public static String key_public;
	public static boolean mWaitingAuth = false;
	public static AlertDialog mAuthWaitingDialog;

	private static PushSocket mSocket;
	private static long mLastOperateTime;
	private static long mLastReceiveTime;

	public static void Init() {
		// Init must run before connect callbacks or tick, because they post on mHandler.
		mHandler = new Handler(Looper.getMainLooper());
		mEzCoder.mKey = EzApp.SYS.getParamByteValue("SYS_KEY_PUBLIC");
		// Removing first keeps a repeated Init from starting a second timer chain.
		mHandler.removeCallbacks(mTimerTask);
		mHandler.postDelayed(mTimerTask, 1000);
	}

	public static synchronized void connect() {
		// Without an address, connect does nothing and the state is left as it was.
		if (mDefaultIp == null || mDefaultIp.length() == 0) {
			return;
		}
		// The old socket is closed first, and its later callbacks are ignored because it is no
		// longer mSocket.
		if (mSocket != null) {
			mSocket.close();
		}
		setState(1);
		mLastReceiveTime = SystemClock.elapsedRealtime();
		mSocket = new PushSocket(mDefaultIp, mDefailtPort);
	}

	public static void connectIFNot() {
		// Only state 0 triggers a connect, so a connection already in progress (state 1) is not
		// restarted.
		if (mState == 0 && isNetworkAvilable()) {
			connect();
		}
	}

	public static synchronized void disConnect() {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
		setState(0);
	}

	public static boolean isNetworkAvilable() {
		if (EzApp.zContext == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) EzApp.zContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static synchronized void onConnected(PushSocket socket) {
		// Callbacks from sockets already replaced by connect or cleared by disConnect are ignored.
		if (socket != mSocket) {
			return;
		}
		mLastActiveTime = System.currentTimeMillis();
		resetLastReceiveTime();
		setState(2);
		// When connections need not be kept and the mode is automatic, the link is scheduled to
		// close after NET_AUTO_DISCONNECT_TIMEOUT, five minutes by default.
		if (!KEEP_NET_CONNECT && NET_MANAGE_MODE == 0) {
			mHandler.postDelayed(mAutoDisconnectTask, NET_AUTO_DISCONNECT_TIMEOUT);
		}
		// Queued requests are resent only after the state has become 2.
		EzNet.resend();
	}

	static synchronized void onDisconnected(PushSocket socket) {
		if (socket != mSocket) {
			return;
		}
		mSocket = null;
		setState(0);
		// A reconnect is scheduled unless keeping is off and the mode is 1. Removing first leaves
		// only one pending attempt, RECONNECT_DELAY (five seconds) later.
		if (KEEP_NET_CONNECT || NET_MANAGE_MODE == 0) {
			mHandler.removeCallbacks(mAutoConnectTask);
			mHandler.postDelayed(mAutoConnectTask, RECONNECT_DELAY);
		}
	}

	private static void setState(int state) {
		// Going from 1 to 2 is not a change here, because both count as not disconnected; 0 to 1
		// and 2 to 0 are changes.
		boolean changed = (mState == 0) != (state == 0);
		mState = state;
		if (changed) {
			SubscribeManager.netStateChange(state != 0);
			if (EzApp.currentActivity != null && EzApp.currentActivity.mCurrentAppFrame != null) {
				EzApp.currentActivity.mCurrentAppFrame.netStateChange();
			}
		}
	}

	/**
	 * 处理属于网络层的意图：连接回复（会话密钥）、登录回复、重新连接、文件的取与更新、系统功能；其他返回false。
	 */
	public static boolean receive(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return false;
		}
		String action = intent.getAction();
		// Actions are compared ignoring case. The key is stored in SYS, so a later Init restores
		// it, and it is set on the coder at once; a reply without a key is still consumed.
		if ("ez08.auth.connect".equalsIgnoreCase(action)) {
			byte[] key = intent.getByteArrayExtra("key");
			if (key != null) {
				EzApp.SYS.setParamValue("SYS_KEY_PUBLIC", new com.ez08.support.util.EzValue(key));
				mEzCoder.mKey = key;
			}
			return true;
		}
		if ("ez08.auth.login.response".equalsIgnoreCase(action)) {
			// A failed login is also consumed; only a successful one updates UserInfo and closes
			// the waiting dialog.
			if (intent.getBooleanExtra("result", false)) {
				UserInfo.setIntent(intent);
				if (mWaitingAuth && mAuthWaitingDialog != null) {
					mAuthWaitingDialog.cancel();
				}
			}
			return true;
		}
		if (EzTent.NET_RESUME.equalsIgnoreCase(action)) {
			connectIFNot();
			return true;
		}
		if ("ez08.file.get".equalsIgnoreCase(action) || "ez08.file.update".equalsIgnoreCase(action)) {
			return FILE.receive(intent);
		}
		// Any action not matched above is passed to EzApp.SYS, whose result is returned.
		return EzApp.SYS.receive(intent);
	}

	static void confirm(int sn) {
		Intent ack = new Intent("ez08.data.response");
		ack.putExtra("snConfirm", sn);
		// The acknowledgement is queued with no handler and enp -1, and the default timeout
		// applies.
		EzNet.sendQueue.offer(new EzNetRequest(ack, null, 0, -1, 0));
	}

	public static void resetLastNetOperateTime() {
		mLastOperateTime = SystemClock.elapsedRealtime();
		mLastActiveTime = System.currentTimeMillis();
	}

	public static void resetLastReceiveTime() {
		mLastReceiveTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 每秒一次：检查请求超时；空闲时发心跳；久无回音则视为断线。
	 */
	static void tick() {
		EzNet.checkTimeOut();
		long now = SystemClock.elapsedRealtime();
		PushSocket socket = mSocket;
		if (mState == 2 && socket != null) {
			// With the 30-second interval, 90 seconds without receiving anything drops the link.
			// Otherwise, 30 seconds since the last operation queues a heartbeat.
			if (now - mLastReceiveTime > 3 * HEARTBEAT_INTERVAL) {
				socket.connectionLost();
			} else if (now - mLastOperateTime > HEARTBEAT_INTERVAL) {
				EzNet.sendQueue.offer(new EzNetRequest(new Intent("ez08.auth.heartbeat"), null, 0, -1, 0));
				mLastOperateTime = now;
			}
		}
		// Posting again at the end keeps the one-second chain going.
		mHandler.postDelayed(mTimerTask, 1000);
	}
}
