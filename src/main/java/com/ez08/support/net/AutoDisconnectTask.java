/*
 * Timed check that disconnects once the time since NetManager's last activity exceeds
 * NET_AUTO_DISCONNECT_TIMEOUT, and otherwise reposts itself; it does nothing when KEEP_NET_CONNECT
 * is set or NET_MANAGE_MODE is 1.
 */
package com.ez08.support.net;

import android.util.Log;

/**
 * 自动 断网 线程 根据配置时间进入
 */
class AutoDisconnectTask implements Runnable {

	@Override
	public void run() {
		Log.i("NetManager", "断网定时器启动");
		if (!NetManager.KEEP_NET_CONNECT) {
			if (NetManager.NET_MANAGE_MODE == 1) {
				return;
			}
			// 首先移除掉待执行任务
			NetManager.mHandler.removeCallbacks(NetManager.mAutoConnectTask);
			NetManager.mHandler.removeCallbacks(NetManager.mAutoDisconnectTask);
			long delt = System.currentTimeMillis() - NetManager.mLastActiveTime;
			// 超过断网超时则断开，否则在剩余时间后再检查
			if (delt > NetManager.NET_AUTO_DISCONNECT_TIMEOUT) {
				NetManager.disConnect();
			} else {
				// E.g. timeout 60000 and delt 45000 repost this check after 15000 ms.
				long c = NetManager.NET_AUTO_DISCONNECT_TIMEOUT - delt;
				// 启动一次
				NetManager.mHandler.postDelayed(NetManager.mAutoDisconnectTask, c);
			}
		}

	}


}
