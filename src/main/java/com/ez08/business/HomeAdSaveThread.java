/*
 * Thread that, when run, saves Home.ads to CacheManager under the key datakey_home_advertises.
 */
package com.ez08.business;

import com.ez08.cache.CacheManager;

/**
 * 用于保存轮播图片地址的异步操作线程
 *
 */
final class HomeAdSaveThread extends Thread {

	final Home home;
	
	HomeAdSaveThread(Home home) {
		this.home = home;
	}

	@Override
	public final void run() {
		CacheManager.getInstance().save(
				"datakey_home_advertises",
				Home.ads);
	}
}
