/*
 * Base for a sub application configured by an Intent: setIntent stores it, and the flag getters,
 * page lookup and entry view all read its extras. getAppView builds the "entry" page as an
 * AppFrame linked back to this app. onStart makes the app current and onStop clears the first-run
 * flag that isFirstRun reads from system parameters. save writes an Intent to an EzFile.
 */
package com.ez08.support;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.ez08.support.database.EzFile;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

public abstract class SubApp {
	public static final String SUB_APP_NAME = "appName" ;
	public static final String SUB_APP_TITLE = "appTitle" ;
	public static final String REGISTE_LAYOUT = "registeLayout" ;
	public static final String LOGIN_LAYOUT = "loginLayout" ;
	public static final String NOTICE_LAYOUT = "noticeLayout" ;
	public static final String MESSAGE_LAYOUT = "messageLayout" ;
	public static final String HOME_LAYOUT = "homeLayout" ;
	public static final String PARAM_NAME_OF_IS_FIRST_RUN = "is_first_run_" ;
	protected static final String NEED_LOGON = "needLogon" ;
	public static final String DISCONNECT_WHEN_PAUSE = "disconnectWhenPause" ;
	public static final String KEEP_CONNECT_BEFORE_LOGIN = "keepConnectBeforeLogin" ;
	public static final String RECONNECT_NETWORK = "reconnectNetwork" ;
	public static final String RESTART_ON_NEW_INTENT = "restartOnNewIntent" ;
	/**
	 * Set from the "needLogin" extra in setIntent, a different key from NEED_LOGON, which
	 * isAppNeedLogon and isLogin's per-intent checks read.
	 */
	protected boolean mAppNeedLogon = false ;
	protected Intent mIntent ;
	public String mAppName ;
	public SubApp(){
	}
	public SubApp(String name){
		mAppName = name ;
	}
	public String getAppName(){
		return mAppName ;
	}
	public void setIntent(Intent intent){
		mIntent = intent ;
		// A null intent leaves mAppNeedLogon at its earlier value.
		if(mIntent != null){
			mAppNeedLogon = mIntent.getBooleanExtra("needLogin", false) ;
		}
	}
	public Intent getIntent(){
		return mIntent ;
	}
	public Intent getPage(String paramName){
		// mIntent must be set; the extra named paramName holds the page name resolved by EzPage.
		return EzPage.getIntent(mIntent.getStringExtra(paramName)) ;
	}
	public View getAppView(){
		String page = mIntent.getStringExtra("entry") ;
		Intent intent = EzPage.getIntent(page) ;
		// Needs mIntent set; the view built for the entry page must be an AppFrame, or the cast
		// throws ClassCastException.
		View view = EzViewCreater.getView(intent) ;
		((AppFrame)view).setAppInfo(this) ;
		return view ;
	}
	public static AppFrame getAppFrameOfView(View view){
		// The walk starts at the parent, so the view itself is never returned; null comes back
		// when no ancestor is an AppFrame.
		ViewParent parent = view.getParent() ;
		while(parent != null && !(parent instanceof AppFrame))
			parent = parent.getParent() ;
		if(parent != null && parent instanceof AppFrame)
			return (AppFrame)parent ;
		else
			return null ;
	}
	public void onCreate(){
		if(!isFirstRun()){
			
		}
	}
	public void onExit(){
		
	}
	/**
	 * marks this sub application as no longer on its first run.
	 */
	public void onStop(){
		EzApp.SYS.setParamValue(PARAM_NAME_OF_IS_FIRST_RUN + mAppName, false) ;
	}
	/**
	 * makes this sub application the current one.
	 */
	public void onStart(){
		EzApp.setCurrentAppName(mAppName) ;
	}
	public static void save(Intent intent){
		// The "name" extra becomes the file key; the content is the intent turned into an
		// EzMessage and serialized, with mExpire set to -1.
		String key = intent.getStringExtra("name");
		EzMessage msg = Tools.intentToMessage(intent) ;
		EzFile file = new EzFile(key);
		file.mExpire = -1L ;
		file.mContent = msg.serializeToPB() ;
		file.save() ;
	}
	public boolean isAppNeedLogon(){//need logon for this app or not set.
		if(mIntent == null)
			return false ;
		else
			return mIntent.getBooleanExtra(NEED_LOGON, false);
	}
	/**
	 * Like the neighbouring getters, answers false when no intent is set or the extra is absent.
	 */
	public boolean needDisconnectWhenPause(){
		if(mIntent == null)
			return false ;
		else
			return mIntent.getBooleanExtra(DISCONNECT_WHEN_PAUSE, false);
	}
	public boolean needKeepConnectBeforeLogin(){
		if(mIntent == null)
			return false ;
		else
			return mIntent.getBooleanExtra(KEEP_CONNECT_BEFORE_LOGIN, false);
	}
	public boolean needReconnect(){
		if(mIntent == null)
			return false ;
		else
			return mIntent.getBooleanExtra(RECONNECT_NETWORK, false);
	}
	/**
	 returns true when the user is logged in, or when neither the app nor the
	 given intent requires logon.
	 */
	public boolean isLogin(Intent intent){
		// Example, user logged out: if the app needs logon and the intent omits needLogon, the
		// result is false because the default is true; if the app does not need logon and the
		// intent omits it, the result is true.
		boolean ok = true ;
		if(!UserInfo.isLogin()){//not logged in
			if(intent == null){
				if(mAppNeedLogon){
					ok = UserInfo.isLogin() ;
				}
			}
			else if(mAppNeedLogon){
				if(intent.getBooleanExtra(NEED_LOGON, true)){
					ok = false ;
				}
			}
			else{
				if(intent.getBooleanExtra(NEED_LOGON, false)){
					ok = false ;
				}
			}
		}
		return ok ;
	}
	public boolean isFirstRun(){
		// Answers true until onStop has stored false under the first-run prefix plus the app name.
		return EzApp.SYS.getParamBooleanValue(PARAM_NAME_OF_IS_FIRST_RUN + mAppName, true) ;
	}
}
