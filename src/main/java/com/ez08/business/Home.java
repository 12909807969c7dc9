/*
 * Home screen with an auto-playing ad banner and four navigation buttons. The ads live in a static
 * list shared by all instances. When the list is empty, setUp asks CacheManager for the cached
 * copy: a miss falls back to a network request, and a hit is handed to HomeAdUpdateRunnable
 * through handler. When the list is already filled, setUp requests fresh ads from the network, and
 * release starts HomeAdSaveThread with this view.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ez08.activity.BrowserActivity;
import com.ez08.cache.CacheCallback;
import com.ez08.cache.CacheManager;
import com.ez08.entity.AdEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 首页展示
 */
public class Home extends AbstractScrollView implements View.OnClickListener, CacheCallback {
	
	ItemScrollPic scrollPic;// 滚播
	
	View peerButton;// 捐助学生界面
	
	View donationButton;// 捐赠界面
	
	View platformButton;// 捐赠平台
	
	View growIntroButton;// 成长公益
	
	/**
	 * Because the list is static, ads survive across Home instances and decide whether setUp
	 * starts from the cache or from the network.
	 */
	static ArrayList<AdEntity> ads;// 广告数据列表
	
	static {
		ads = new ArrayList<>();
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Home(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 广告列表解析
		registerParser(100, AdEntity.getListParser());
	}
	
	/**
	 * Splits the ads into parallel image-id and title lists, so banner position i shows ad i; an
	 * empty list gives the banner empty data.
	 */
	final void refreshBanner() {
		List bnrUrlList = new ArrayList();
		List bnrTitleList = new ArrayList();
		
		Iterator iter = ads.iterator();
		while (iter.hasNext()) {
			AdEntity entity = (AdEntity) iter.next();
			bnrUrlList.add(entity.getImageid());
			bnrTitleList.add(entity.getTitle());
		}
		
		scrollPic.setData((String[]) bnrUrlList.toArray(new String[0]), bnrTitleList);
	}

	@Override
	public final void release() {
		new HomeAdSaveThread(this).start();
	}

	@Override
	public final void dispatchResult(int messageType, Object result) {
		switch (messageType) {
		case 100:// 广告列表
			if (result != null) {
				// Each non-null reply replaces the list instead of merging into it.
				ads.clear();
				ads.addAll((Collection) result);
				refreshBanner();// 刷新滚播
			}
			break;
		}
	}

	@Override
	public final void setUp(Context context) {
		scrollPic = (ItemScrollPic) findViewById(R.id.scrollpic);
		peerButton = findViewById(R.id.btnPeer);
		donationButton = findViewById(R.id.btnRibution);
		platformButton = findViewById(R.id.btnPlatform);
		growIntroButton = findViewById(R.id.btnGrowIntro);
		
		peerButton.setOnClickListener(this);
		donationButton.setOnClickListener(this);
		platformButton.setOnClickListener(this);
		growIntroButton.setOnClickListener(this);
		
		scrollPic.setScrollEnabled(true);
		scrollPic.setAutoPlay(true);
		scrollPic.setPicListener(new HomeAdClickListener(this));
		
		// Registers this view for the cache callbacks below before load is called.
		CacheManager.getInstance().setCallback(this);
		
		if (ads.isEmpty()) {
			CacheManager.getInstance().load("datakey_home_advertises");
		} else {
			RequestSender.requestAdInfo(handler);
		}
	}
	
	@Override
	public final void onMiss(String key) {
		if (TextUtils.equals("datakey_home_advertises", key)) {
			RequestSender.requestAdInfo(handler);
		}
	}

	@Override
	public final void onLoaded(String key, Object data) {
		if (TextUtils.equals("datakey_home_advertises", key)) {
			// Posts the loaded data to handler instead of using it inside the cache callback.
			handler.post(new HomeAdUpdateRunnable(this, data));
		}
	}

	@Override
	public final void init() {
		TitleBarUtils.setTitleText(this, "成长公益");
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.btnPeer) {
			CommonUtility.gotoPage("lt_growpeer.xml");
		} else if (id == R.id.btnRibution) {
			CommonUtility.gotoPage("lt_ribution.xml");
		} else if (id == R.id.btnPlatform) {
			CommonUtility.gotoPage("lt_platform_donation.xml");
		} else if (id == R.id.btnGrowIntro) {
			Intent intent = new Intent(getContext(), BrowserActivity.class);
			intent.putExtra("title", "成长公益");
			intent.putExtra("url", "http://charity.example/app/js.html");
			getContext().startActivity(intent);
		}
	}
	
}
