/*
 * A LinearLayout frame that hosts one sub-app's pages inside its sys_frame container, with a title
 * bar, back and home buttons, a network banner and a progress bar. setAppInfo must run before the
 * frame is attached, because onAttachedToWindow may call showHomePage, which reads appInfo to pick
 * the page. showView swaps the container's single child, hands any pending activity result to the
 * new view and refreshes the network banner. goBack lets that child handle the back key first.
 * Network changes arrive through netStateChange, which posts to a handler, so updateNetState runs
 * on that handler's thread.
 */
package com.ez08.bottom_toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ez08.growpeer.R;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewCreater;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.ez08.support.SubApp;
import com.ez08.support.net.NetManager;
import com.ez08.support.util.Tools;

/**
 * 界面单元模板。
 * 它可以装配在一个Activity 里，作为一个界面单元
 */
public class SampleAppFrame extends LinearLayout implements AppFrame {
	/**
	 * Home button icon kept while a caller's icon replaces it through setTitleRightButton; null
	 * means the default icon is showing.
	 */
	private Drawable savedHomeIcon;
	private SubApp appInfo;
	
	private String appName;
	private View currentView;
	private ViewGroup systemFrame;			//主框架的系统主体部分
	
	/**
	 * A nonzero resultCode means a result is still waiting to be delivered by showView.
	 */
	private int resultCode;					//调用BACK函数时的返回值
	private int resultRequestCode;
	private Intent resultData;
	
	/**
	 * Set to true by showHomePage after its showView call, since showView resets it to false; only
	 * goBack reads it.
	 */
	private boolean isHomePage = false;
	
	private OnClickListener homeClickListener = new SampleHomeClickListener(this);
	private Handler netStateHandler = new SampleNetStateHandler(this);
	
	public SampleAppFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The banner shows only when NetManager.mState is 0, with the button visible when a network is
	 * available and hidden otherwise, each case with its own text; any other state hides the whole
	 * banner.
	 */
	final void updateNetState() {
		if(NetManager.mState == 0){
			Tools.setViewVisibility(this, R.id.net_state_prompter, VISIBLE);
			if (NetManager.isNetworkAvilable()) {
				Tools.setViewVisibility(this, R.id.net_state_prompter_button, VISIBLE);
				Tools.setTextOf(this, R.id.net_state_prompter_textview, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			} else {
				Tools.setViewVisibility(this, R.id.net_state_prompter_button, GONE);
				Tools.setTextOf(this, R.id.net_state_prompter_textview, "\u00fb\ufffd\u043f\ufffd\ufffd\u00f5\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
		}else{
			Tools.setViewVisibility(this, R.id.net_state_prompter, GONE);
		}
	}
	
	public SubApp getAppInfo(){
		return appInfo;
	}
	
	public View getCurrentView() {
		return currentView;
	}
	
	/**
	 * 向上回溯一级界面
	 * @return		0=在回溯过程中成功完成。
	 * 				1=已经到达本模块的主界面，不能继续回溯
	 * 				2=无法回溯，本模块没有界面切换
	 */
	public int goBack() {
		// The current view gets the back key first; if it handles it, 0 is returned and the frame
		// does nothing else.
		if (currentView != null) {	//系统子界面的“返回”事件优化
			if (currentView.onKeyDown(KeyEvent.KEYCODE_BACK, null)) {
				return 0;
			}
		}
		
		// The frame keeps no page stack, so from here it only reports whether it is on the home
		// page and never navigates itself.
		if (isHomePage) {
			return 1;
		}
		else {
			return 2;
		}
	}

	public void netStateChange() {
		// Posting an empty message defers updateNetState to the looper of the thread that built
		// the frame, so callers on other threads never touch the views.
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
		
		// Found here because the children exist by attach time; showView does nothing while this
		// is null.
		systemFrame = (ViewGroup)findViewById(R.id.sys_frame);
		Tools.setOnClickListener(this, R.id.frame_home, homeClickListener);
		// The home page is shown only when an activity is current and it could not restore its
		// last page; with no current activity nothing is shown.
		if(EzApp.currentActivity != null && !EzApp.currentActivity.showLastPage()){
			showHomePage();
		}
	}
	
	public void setAppInfo(SubApp app){
		appInfo = app;
		// app must be non-null, since its name is read at once.
		appName = app.getAppName();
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
	 * A nonzero resId swaps the home button's icon and listener and saves the old icon; 0 restores
	 * the saved icon and home listener, or does nothing if none is saved. Returns frame_home's id,
	 * or 0 when the layout lacks that button.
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
					v.setOnClickListener(homeClickListener);
					savedHomeIcon = null;
				}
			}
			return R.id.frame_home;
		}else{
			return 0;
		}
	}

	/**
	 * 显示模块的主界面，需要重载
	 */
	public void showHomePage(){
		Intent it;
		// Login state picks the page: "homeLayout" when logged in, else "loginLayout"; the chosen
		// Intent also supplies the "title" extra.
		if (appInfo.isLogin(null)) {
			it = appInfo.getPage("homeLayout");
		}
		else {
			it = appInfo.getPage("loginLayout");
		}
		View v = EzViewCreater.getView(it);
		// showView clears isHomePage and shows both buttons, so the flag and the hidden buttons
		// must be set after it.
		showView(v, true, it.getStringExtra("title"));
		HistoryManager.showMain(EzApp.curAppName());
		isHomePage = true;
		Tools.setViewVisibility(this, R.id.frame_back, INVISIBLE);
		Tools.setViewVisibility(this, R.id.frame_home, INVISIBLE);
	}
	
	public void showLogin(){
	}
	
	public void showRegister(){
	}

	public void showView(View v, boolean hiddenExtraButton, String title) {
		if (v != null && systemFrame != null) {
			Tools.setViewVisibility(this, R.id.frame_back, VISIBLE);
			Tools.setViewVisibility(this, R.id.frame_home, VISIBLE);
			
			Log.i("SampleAppFrame", "showView()--> Title = " + title);
			
			// Passing 0 puts back the default home icon and listener if the last page had replaced
			// them.
			setTitleRightButton(0, null);
			
			// A null or empty title hides the whole title container.
			if(title != null && !title.equalsIgnoreCase("")){
				Tools.setViewVisibility(this, R.id.frame_title_container, VISIBLE);
				Tools.setTextOf(this, R.id.frame_title, title);
			}else{
				Tools.setViewVisibility(this, R.id.frame_title_container, GONE);
			}
			
			// The container holds only one page at a time.
			systemFrame.removeAllViews();
			
			/* replay activity result */
			if(resultCode != 0 && v instanceof EzViewInterface){
				((EzViewInterface)v).setActResult(resultCode, resultRequestCode, resultData);
				// Cleared after delivery so the result reaches one view only; a view that does not
				// implement EzViewInterface leaves it pending for the next showView call.
				resultCode = 0;
				resultRequestCode = 0;
				resultData = null;
			}
			systemFrame.addView(v);
			currentView = v;
			isHomePage = false;
			// Each new page rechecks the network banner.
			updateNetState();
		} else {
			Log.e("SampleAppFrame", "showView()\ufffd\ufffd\ufffd?v \ufffd\ufffd MainFram \u03aanull");
		}
	}
	
	public void startNetProgress(){
		Tools.setViewVisibility(this, R.id.progressBar, VISIBLE);
	}
	
	public void stopNetProgress(){
		Tools.setViewVisibility(this, R.id.progressBar, INVISIBLE);
	}
}
