/*
 * Launch screen that shows a three-page guide while it looks up a server address. requestServer
 * starts a ServerLoader thread, each failure calls requestServer again, and after three counted
 * attempts the address last saved in shared preferences is applied instead. applyServer hands a
 * non-empty address to NetManager and connects. The guide pager reports page changes to
 * StartPageChangeListener, which redraws the dots, and the button on the last page leads through
 * StartButtonClickListener into the main activity.
 */
package com.ez08.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ez08.adapter.StartViewPagerAdapter;
import com.ez08.framework.HomeVewPager;
import com.ez08.framework.SharedPrefs;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
	private RelativeLayout guideLayout;
	private HomeVewPager viewPager; // 滑动界面
	private LinearLayout dotsLayout; // 点点

	private View page1, page2, page3; // 三个页面

	private StartViewPagerAdapter adapter;
	private List<View> pages;

	/**
	 * Calls back into updateDots on every page selection.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new StartPageChangeListener(this);
	
	/**
	 * Counts the ServerLoader threads started so far; requestServer stops starting new ones once
	 * the count reaches 3.
	 */
	private int connectAttempts = 0;

	/**
	 * Rebuilds all three dots from scratch each time, so they always reflect the pager's current
	 * item; the count of 3 matches the three pages added in onCreate.
	 */
	final void updateDots() {
		if (dotsLayout != null) {
			dotsLayout.removeAllViews();
		}

		for (int i = 0; i < 3; i++) {

			Drawable drawable;
			LinearLayout.LayoutParams params;
			if (i == viewPager.getCurrentItem()) {
				drawable = getResources().getDrawable(R.drawable.indicator_dot_selected);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				drawable = getResources().getDrawable(R.drawable.indicator_dot_normal);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}

			ImageView img = new ImageView(this);
			img.setBackgroundDrawable(drawable);
			params.rightMargin = 10;
			params.leftMargin = 10;
			params.gravity = Gravity.CENTER_VERTICAL;
			img.setLayoutParams(params);
			dotsLayout.addView(img);

		}

	}

	/**
	 * Only the ip is checked; the port is passed to NetManager as given.
	 */
	final void applyServer(String ip, int port) {
		if (TextUtils.isEmpty(ip)) {
			// No server was found and none is saved: the app stays offline.
			Log.w("StartActivity", "no server address");
		} else {
			NetManager.mDefailtPort = port;
			NetManager.mDefaultIp = ip;
			NetManager.connectIFNot();
		}
	}

	/**
	 * For example, the first call from onCreate raises the count to 1 and starts a loader, and
	 * failures bring it to 2 and then 3. The fourth call, with the count at 3, reads the saved ip
	 * and port instead, which default to an empty ip and port 0, and applyServer treats an empty
	 * ip as no server. So three downloads are tried in all.
	 */
	final void requestServer() {
		// after three attempts fall back to the last saved server
		if (connectAttempts == 3) {
			String ip = (String )SharedPrefs.getSharedPref(this, "ip", "");
			int port = (Integer )SharedPrefs.getSharedPref(this, "port", 0);
			applyServer(ip, port);
		} else {
			connectAttempts++;
			Thread t = new Thread(new ServerLoader(this));
			t.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
	    // A true flag is what StartButtonClickListener stores when the guide is finished, so in
	    // that case the main activity is started and this one finishes.
	    boolean first = EzApp.SYS.getParamBooleanValue("noyindao", false);
	    if (first) {
	    	Bundle cfg = UserInfo.getCfgBundle();
	    	String mobile = cfg.getString("mobile");
	    	Intent intent = new Intent(this, GrowPeerAppActivity.class);
	    	startActivity(intent);
	    	finish();
	    }
	    
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bendi_start);
		
		// Started before the guide views are built, so the lookup runs while the user reads the
		// guide.
		requestServer();
		
		guideLayout = (RelativeLayout) findViewById(R.id.layout_yindao);
		viewPager = (HomeVewPager) findViewById(R.id.viewpager);
 

		pages = new ArrayList<View>();
		adapter = new StartViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		dotsLayout = (LinearLayout) findViewById(R.id.diandian);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		page1 = layoutInflater.inflate(R.layout.bendi_item_viewpager_start, null);
		ImageView imgYindao1 = (ImageView) page1.findViewById(R.id.img_viewpager);
		imgYindao1.setImageResource(R.drawable.f1);

		page2 = layoutInflater.inflate(R.layout.bendi_item_viewpager_start, null);
		ImageView imgYindao2 = (ImageView) page2.findViewById(R.id.img_viewpager);
		imgYindao2.setImageResource(R.drawable.f2);

		page3 = layoutInflater.inflate(R.layout.bendi_item_viewpager_start, null);
		ImageView imgYindao3 = (ImageView) page3.findViewById(R.id.img_viewpager);
		imgYindao3.setImageResource(R.drawable.f3);

		Button btnClose = (Button) page3.findViewById(R.id.btn_viewpager);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new StartButtonClickListener(this));

		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		// The pages are added to the list after the adapter was created with it, so the adapter
		// must be notified before the pager can show them; updateDots then relies on the pager
		// having a valid current item.
		adapter.notifyDataSetChanged();
		updateDots();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
