/*
 * App frame whose home page is the sliding-menu main layout, built from the module Intent's extras
 * the first time it is shown. Network state changes go through FrameMessageHandler and come back
 * as refresh. goBack turns to the home page when there is no page left to return to.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ez08.bottom_toolbar.SampleAppFrame;
import com.ez08.growpeer.R;

import java.util.HashMap;

/**
 * 侧滑菜单框架：主页是 homeLayout（slid_mainlayout.xml），首次显示时按模块 Intent 的参数搭建。
 */
public class SlidingMenuAppFrame extends SampleAppFrame {
	/** 框架共用的计时器；frame 有 timeCounter 时由 what 1 启动 */
	static final CounterController counterController = new CounterController();
	Runnable timeCounter;
	private final Handler handler = new FrameMessageHandler(this);

	public SlidingMenuAppFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View home = findViewById(R.id.frame_home);
		if (home != null) home.setOnClickListener(new HomeButtonClickListener(this));
	}

	@Override
	public void showHomePage() {
		super.showHomePage();
		if (getCurrentView() instanceof SlidingMenuMainLayout) {
			SlidingMenuMainLayout main = (SlidingMenuMainLayout) getCurrentView();
			// Built only once; later visits reuse the layout already built.
			if (!main.built) {
				Intent intent = getAppInfo().getIntent();
				Bundle extras = intent.getExtras();
				HashMap params = new HashMap();
				// Every extra is copied into a plain map for setParams, which must run before
				// buildLayout.
				for (String key : extras.keySet()) params.put(key, extras.get(key));
				main.setParams(params);
				main.buildLayout();
			}
		}
	}

	/** 不在主页时先回到上一页，没有上一页就显示主页 */
	@Override
	public int goBack() {
		int result = super.goBack();
		// Any result other than 2 is passed through; 2 becomes a posted switch to the home page
		// and is reported as 0.
		if (result != 2) return result;
		post(new ShowHomePageTask(this));
		return 0;
	}

	@Override
	public void netStateChange() {
		// Sent as message 0 to the frame's handler, which then calls refresh.
		handler.sendEmptyMessage(0);
	}

	void refresh() {
		super.netStateChange();
	}

	static final class CounterController {
		private Runnable counter;

		void setCounter(Runnable counter) {
			this.counter = counter;
		}

		void start() {
			// new Handler() binds to the calling thread's Looper, so start must be called on a
			// thread that has one.
			if (counter != null) new Handler().post(counter);
		}
	}
}
