/*
 * Runnable that loads the frame's current tab into its container: it stops the progress bar and
 * resets an out-of-range tab to 0. When the tab's Intent sets needLogin and the user is logged
 * out, a prompt page is shown instead.
 */
package com.ez08.bottom_toolbar;

import android.content.Intent;
import android.view.View;

import com.ez08.support.EzPage;
import com.ez08.support.EzViewCreater;
import com.ez08.support.HistoryManager;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.UserInfo;

final class ToolbarTabLoader implements Runnable {
	final ToolbarAppFrame frame;
	
	ToolbarTabLoader(ToolbarAppFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public final synchronized void run() {
		View view;
		String title;
		Intent intent;
		
		frame.stopNetProgress();
		
		if (frame.currentTab >= frame.pages.length) frame.currentTab = 0;
		intent = EzPage.getIntent(frame.pages[frame.currentTab]);
		
		if (!UserInfo.isLogin() && intent.getBooleanExtra("needLogin", false)) {
			title = "提示";
			view = EzRes.getView("ez_need_registe.xml");
		}
		else {
			title = frame.titles[frame.currentTab];
			view = EzViewCreater.getView(intent);
		}
		
		frame.showView(view, false, title);
		// Set after showView, which clears it, so a loaded tab counts as the home page for goBack;
		// history is cleared as well.
		frame.atHomePage = true;
		HistoryManager.clear(frame.appName);
	}
}
