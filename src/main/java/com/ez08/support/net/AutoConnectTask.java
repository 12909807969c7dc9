/*
 * Runnable that asks NetManager to connect if not connected, doing nothing when KEEP_NET_CONNECT
 * is off and NET_MANAGE_MODE is 1.
 */
package com.ez08.support.net;

import android.util.Log;

/**
 * 自动    连接  网络   线程   启动依据配置项
 */
class AutoConnectTask implements Runnable {

	@Override
	public void run() {
		Log.i("NetManager", "联网定时器启动");
		if (!NetManager.KEEP_NET_CONNECT
				&& NetManager.NET_MANAGE_MODE == 1) {
		}else{
		NetManager.connectIFNot();
		}
	}
}
