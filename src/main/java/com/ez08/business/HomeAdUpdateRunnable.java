/*
 * Replaces the contents of Home.ads with the ad list carried in data, redraws the banner from it,
 * then requests ad info through home.handler.
 */
package com.ez08.business;

import com.ez08.entity.AdEntity;
import com.ez08.message.RequestSender;

import java.util.List;

/**
 * 用于更新广告轮播图URL地址的异步任务
 *
 */
final class HomeAdUpdateRunnable implements Runnable {
	
	final Home home;
	private final Object data;

	HomeAdUpdateRunnable(Home home, Object data) {
		this.home = home;
		this.data = data;
	}

	@Override
	public final void run() {
		// data must be a List of AdEntity, because the cast is unchecked.
		@SuppressWarnings("unchecked")
		List<AdEntity> adlist = (List<AdEntity>)data;
		
		Home.ads.clear();
		Home.ads.addAll(adlist);
		home.refreshBanner(); //此操作只适合在主线程中进行
		RequestSender.requestAdInfo(home.handler);
	}

}
