/*
 * A LinearLayout frame that shows one sub-app as tabs on a bottom toolbar and puts each tab's page
 * in its sys_frame container. setAppInfo reads the tab arrays (titles, icon ids, page names,
 * button names) from the app's Intent and must run before attachment. On attach, buildToolbar
 * makes one button per known page and the last chosen tab is restored from saved settings. Tab
 * clicks and showHomePage post tabLoader, which loads the current tab through showView, while
 * refreshTabs recolors the buttons to match currentTab. The helper classes share currentTab,
 * pages, titles, appName and systemFrame as package fields, and the attached frame is published in
 * activeInstance.
 */
package com.ez08.bottom_toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.ez08.support.SubApp;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

/**
 * 界面单元模板。
 * 它可以装配在一个Activity 里，作为一个界面单元
 */
public class ToolbarAppFrame extends LinearLayout implements AppFrame {
	/**
	 * Set on attach and cleared on detach, so it is null whenever no frame is on a window; with
	 * two frames attached it holds the last one attached.
	 */
	public static ToolbarAppFrame activeInstance;
	
	/**
	 * Tab index into pages and titles, saved under appName + "_current_func_id" so it survives a
	 * rebuild.
	 */
	int currentTab;
	/**
	 * Parallel arrays indexed by tab; buildToolbar loops over buttonNames and uses the same index
	 * into pages, iconIds and (through the loader) titles, so they must be at least as long.
	 */
	String[] titles, pages, buttonNames;
	private Drawable savedHomeIcon;
	private SubApp appInfo;
	
	boolean atHomePage = false;
	String appName;
	View currentView;
	int[] iconIds;							//图标资源
	/**
	 * refreshTabs picks from these two arrays by tab position rather than from iconIds, so they
	 * cover four tabs.
	 */
	int[] normalIcons = new int[]{R.drawable.home_normal, R.drawable.dynamic_normal, R.drawable.public_normal, R.drawable.usercenter_normal};
	int[] pressedIcons = new int[]{R.drawable.home_pressed, R.drawable.dynamic_pressed, R.drawable.public_pressed, R.drawable.usercenter_pressed};
	ViewGroup systemFrame;					//主框架的系统主体部分
	LayoutInflater inflater;
	/**
	 * Always posted rather than run directly, so the page loads on a later pass of the UI thread's
	 * message loop.
	 */
	Runnable tabLoader = new ToolbarTabLoader(this);
	
	/**
	 * Read from the main app's Intent on attach; when true and the user is not logged in, the
	 * login screen is shown instead of tab content.
	 */
	public boolean needLogin = false;		//调用者是否要求主界面登录
	
	/*
	 * 调用BACK函数时的返回值及重要数据
	 */
	private int resultCode;					
	/**
	 * Held with resultCode until showView hands them to a page.
	 */
	private int resultRequestCode;
	private Intent resultData;
	
	private OnClickListener tabClickListener = new ToolbarTabClickListener(this);
	private Handler netStateHandler = new ToolbarNetStateHandler(this);
	
	public ToolbarAppFrame(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}
	
	public ToolbarAppFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Rebuilds the toolbar from scratch; each button gets id toolbar_item0 + i, so refreshTabs and
	 * the click listener get the tab index back by subtraction. A page name with no Intent in
	 * EzRes gets no button and is logged, and the later buttons keep their own index, so for pages
	 * {a, unknown, c} the ids are item0 and item2.
	 */
	private void buildToolbar(){
		View bv;
		
		ViewGroup root = (ViewGroup)findViewById(R.id.toolbar);
		root.removeAllViews();
		
		for(int i=0; i<buttonNames.length; i++){
			if (EzRes.getIntent(pages[i]) == null) {
				bv = null;
			}
			else {
				bv = (ViewGroup)EzRes.getView("sys_toolbar_item.xml");
				bv.setId(R.id.toolbar_item0 + i);
				((ImageView)bv.findViewById(R.id.image)).setBackgroundResource(iconIds[i]);		//设置按钮上的图标
				com.ez08.support.util.Tools.setTextOf(bv, R.id.title, buttonNames[i]);
				bv.setOnClickListener(tabClickListener);
				// Wrap width with weight 1 shares the toolbar width evenly among the buttons.
				bv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
			}
			
			if (bv != null)	root.addView(bv);
			else
				Log.e("ToolbarAppFrame", "工具条名称错误：name=" + pages[i]);
		}
	}
	
	/**
	 * Walks the buttons by id from toolbar_item0 up to the first missing one, giving each the gray
	 * text, normal background and normal icon, then the pink text and pressed icon to the one at
	 * currentTab. Example: with currentTab 2 and four buttons, item2 gets pressedIcons[2] and the
	 * rest normalIcons.
	 */
	final void refreshTabs() {
		ViewGroup root = (ViewGroup)findViewById(R.id.toolbar);
		int viewId = R.id.toolbar_item0;
		View item = root.findViewById(viewId);
		while(item != null){
			TextView title = (TextView)item.findViewById(R.id.title);
			title.setTextColor(Color.parseColor("#858585"));
			item.setBackgroundResource(R.drawable.toolbar_bg_normal);
			int i = viewId - R.id.toolbar_item0;
			int icon = i==currentTab?pressedIcons[i]:normalIcons[i];
			
			if(i == currentTab)title.setTextColor(Color.parseColor("#FF6699"));
			((ImageView)item.findViewById(R.id.image)).setBackgroundResource(icon);
			
			item = root.findViewById(++viewId);
		}
	}
	
	/**
	 * The banner shows only when NetManager.mState is 0; if a network is still available it says
	 * the connection failed and shows the button, otherwise it says no network is available and
	 * hides the button.
	 */
	final void updateNetState() {
		if(NetManager.mState == 0){
			Tools.setViewVisibility(this, R.id.net_state_prompter, VISIBLE);
			if (NetManager.isNetworkAvilable()) {
				Tools.setViewVisibility(this, R.id.net_state_prompter_button, VISIBLE);
				Tools.setTextOf(this, R.id.net_state_prompter_textview, "网络连接失败");
			} else {
				Tools.setViewVisibility(this, R.id.net_state_prompter_button, GONE);
				Tools.setTextOf(this, R.id.net_state_prompter_textview, "没有可用的网络");
			}
		}else{
			Tools.setViewVisibility(this, R.id.net_state_prompter, GONE);
		}
	}
	
	/**
	 * 模块 Intent 中参数“clearWhenClick”为 True 时，才会在加载界面前把旧界面清空
	 */
	public final boolean shouldClearOnClick() {
		boolean result;
		
		// false when there is no app info or Intent, or the extra is absent.
		result = false;
		if (appInfo != null) {
			Intent intent = appInfo.getIntent();
			if (intent != null) result = intent.getBooleanExtra("clearWhenClick", false);
		}
		
		return result;
	}
	
	public SubApp getAppInfo(){
		return appInfo;
	}
	
	public View getCurrentView() {
		return currentView;
	}
	
	/**
	 * 向上回溯一级界面
	 * @return		0=在回溯过程中成功完成，或已回到主界面。
	 * 				1=已经到达本模块的主界面，不能继续回溯
	 */
	public int goBack() {
		// The current view gets the back key first; handling it counts as success.
		if (currentView != null) {	//系统子界面的“返回”事件优化
			if (currentView.onKeyDown(KeyEvent.KEYCODE_BACK, null)) {
				return 0;
			}
		}
		
		// Next the activity may restore its last page, which also counts as success.
		if (EzApp.currentActivity != null && EzApp.currentActivity.showLastPage()) {
			return 0;
		}
		
		// 1 is returned only on the home page; from any other page the frame jumps home and
		// reports 0, so 2 is never returned here.
		if (atHomePage) {
			return 1;
		}
		else {
			showHomePage();
			return 0;
		}
	}

	public void netStateChange() {
		// Defers updateNetState to the handler's looper, so callers on other threads never touch
		// the views.
		netStateHandler.obtainMessage().sendToTarget();
	}
	
	/**
	 * View的回调函数，指定加到窗口上时运行
	 */
	protected void onAttachedToWindow() {
		// The layout editor has no app state, so setup is skipped there.
		if (isInEditMode()) {
			return;
		}
		
		systemFrame = (ViewGroup)findViewById(R.id.sys_frame);
		
		// Restores the last tab chosen for this app, defaulting to 0; appName comes from
		// setAppInfo, so that must have run.
		currentTab = EzApp.SYS.getParamIntValue(appName + "_current_func_id", 0);
		// Needs the tab arrays from setAppInfo; null arrays would throw NullPointerException.
		buildToolbar();
		activeInstance = this;
		
		needLogin = EzApp.MAIN_APP.getIntent().getBooleanExtra("needLogin", false);
		// Only a logged-out user with needLogin set is sent to login; both other cases put the
		// loading placeholder on the current activity's page, and no tab page is loaded here.
		if(!UserInfo.isLogin()){
			if(needLogin){
				EzApp.showIntentD(new Intent("ez08.show.login"));
			}else{
				Intent default_intent = EzRes.getIntent("layout:loading_data_layout.xml");
				EzApp.currentActivity.mPage.setLayout(default_intent, EzApp.currentActivity.mCurrentAppFrame, inflater.inflate(R.layout.loading_data_layout, null));
			}
		}else{
			Intent default_intent = EzRes.getIntent("layout:loading_data_layout.xml");
			EzApp.currentActivity.mPage.setLayout(default_intent, EzApp.currentActivity.mCurrentAppFrame, inflater.inflate(R.layout.loading_data_layout, null));
		}
	}
	
	protected void onDetachedFromWindow() {
		activeInstance = null;
	}
	
	/**
	 * Reads the tab config from extras "titles", "bmpids", "pages" and "btnames"; any missing
	 * extra leaves that array null.
	 */
	public void setAppInfo(SubApp app){
		this.appInfo = app;
		appName = app.getAppName();
		
		Intent intent;
		
		intent = app.getIntent();
		titles = intent.getStringArrayExtra("titles");
		iconIds = intent.getIntArrayExtra("bmpids");
		pages = intent.getStringArrayExtra("pages");
		buttonNames = intent.getStringArrayExtra("btnames");
	}
	
	/**
	 * The result is held until the next showView; a resultCode of 0 counts as no result and is
	 * never delivered.
	 */
	public void setResult(int resultCode, int requestCode, Intent data){
		this.resultCode = resultCode;
		resultRequestCode = requestCode;
		resultData = data;
	}
	
	public void setTitle(String title){
		Tools.setViewVisibility(this, R.id.frame_title_container, VISIBLE);
		Tools.setTextOf(this, R.id.frame_title, title);
	}

	/**
	 * A nonzero resId swaps frame_home's icon and listener and saves the old icon; 0 restores the
	 * saved icon with tabClickListener, or does nothing if none is saved. Returns frame_home's id,
	 * or 0 when absent.
	 */
	public int setTitleRightButton(int resId, OnClickListener listener){
		ImageView v = null;
		v = (ImageView)findViewById(R.id.frame_home);
		if(v != null){
			if(resId != 0){
				savedHomeIcon = v.getDrawable();
				v.setImageResource(resId);
				v.setOnClickListener(listener);
			}else{
				if(savedHomeIcon != null){
					v.setImageDrawable(savedHomeIcon);
					v.setOnClickListener(tabClickListener);
					savedHomeIcon = null;
				}
			}
			return R.id.frame_home;
		}else{
			return 0;
		}
	}

	/**
	 * 显示模块的主界面
	 */
	public void showHomePage(){
		// The current tab is reloaded unless the user is logged out and needLogin is set, in which
		// case login is shown. Because loading is posted, refreshTabs runs first, and history is
		// cleared and atHomePage set before the loader runs.
		if(appInfo.isLogin(null)){
			post(tabLoader);
			refreshTabs();
			
		}else{
			if(needLogin){
				EzApp.showIntentD(new Intent("ez08.show.login"));
			}else{
				post(tabLoader);
				refreshTabs();
			}
		}
		HistoryManager.clear(appName);
		atHomePage = true;
	}
	
	public void showLogin(){
	}
	
	public void showRegister(){
	}

	/**
	 * Does nothing but log an error when v is null or the frame is not yet attached.
	 */
	public void showView(View v, boolean hideToolbar, String title) {
		if (v != null && systemFrame != null) {
			Log.i("ToolbarAppFrame", "showView()--> Title = " + title);
			
			// Passing 0 puts back the default icon and listener if the last page had replaced
			// them.
			setTitleRightButton(0, null);
			
			// A null or empty title hides the whole title container.
			if(title != null && !title.equalsIgnoreCase("")){
				Tools.setViewVisibility(this, R.id.frame_title_container, VISIBLE);
				Tools.setTextOf(this, R.id.frame_title, title);
			}else{
				Tools.setViewVisibility(this, R.id.frame_title_container, GONE);
			}
			
			systemFrame.removeAllViews();
			
			/* replay activity result */
			if(resultCode != 0 && v instanceof EzViewInterface){
				((EzViewInterface)v).setActResult(resultCode, resultRequestCode, resultData);
				// Cleared after delivery so the result reaches one view only; a view that does not
				// implement EzViewInterface leaves it pending for the next call.
				resultCode = 0;
				resultRequestCode = 0;
				resultData = null;
			}
			// The page fills the container, weight 1 taking the spare height.
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			systemFrame.addView(v);
			currentView = v;
			// Reset here; the tab loader sets it back to true after this call returns.
			atHomePage = false;
			updateNetState();
			
			//配置底部工具条
			if (hideToolbar) {
				Tools.setViewVisibility(this, R.id.toolbar, GONE);
				Tools.setViewVisibility(this, R.id.frame_back, VISIBLE);
				Tools.setViewVisibility(this, R.id.frame_home, GONE);
			}
			else {
				Tools.setViewVisibility(this, R.id.frame_back, INVISIBLE);
				Tools.setViewVisibility(this, R.id.frame_home, GONE);
				Tools.setViewVisibility(this, R.id.toolbar, VISIBLE);
			}
		} else {
			Log.e("ToolbarAppFrame", "showView()出错，v 或 MainFram 为null");
		}
	}
	
	@Override
	public void startNetProgress() {
		// Looked up on each call and null-checked, so a layout without progressBar is tolerated.
		View view = findViewById(R.id.progressBar);
		if (view != null) view.setVisibility(VISIBLE);
	}
	
	@Override
	public void stopNetProgress() {
		View view = findViewById(R.id.progressBar);
		if (view != null) view.setVisibility(INVISIBLE);
	}
}
