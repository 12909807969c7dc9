/*
 * Posted by NetManager every second; each run calls tick, which posts the same task again.
 */
package com.ez08.support.net;

/**
 * 网络定时器：每秒运行一次NetManager.tick。
 */
class NetTimerTask implements Runnable {
	@Override
	public void run() {
		NetManager.tick();
	}
}
