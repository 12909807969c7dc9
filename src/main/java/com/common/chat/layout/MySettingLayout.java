/*
 * Shows the logged-in user's own profile and settings, and sends profile edits to the server. On
 * attach it wires four controls to one listener and fills the screen from UserInfo through
 * refreshSettings. It then requests the configuration with netHandler as the receiver and starts
 * the frame's network progress, which onDetachedFromWindow stops. Edited data comes back through
 * setActResult; it is sent with setconfig, merged into UserInfo's intent and shown by another
 * refreshSettings call.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

/**
 * 个人设置界面
 */
public class MySettingLayout extends ScrollView implements EzViewInterface {
	/**
	 * One listener serves the add-friend checkbox and the edit-profile, account and setting
	 * buttons.
	 */
	private OnClickListener clickListener = new SettingClickListener(this);
	/**
	 * Receives the getconfig reply; it is passed to EzNet.viewDetached when the view detaches.
	 */
	private Handler netHandler = new SettingHandler(this);

	public MySettingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySettingLayout(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		if(isInEditMode())return;
		
		TitleBarUtils.initTitleBar(this, "个人资料");
		
		Tools.setOnClickListener(this, ViewIds.addFriendCheckBox, clickListener);
		Tools.setOnClickListener(this, ViewIds.editProfileButton, clickListener);
		Tools.setOnClickListener(this, ViewIds.accountButton, clickListener);
		Tools.setOnClickListener(this, ViewIds.settingButton, clickListener);
		//初始化设置列表状态
		refreshSettings();
		//---刷新各种配置
		EzNet.Request(new Intent("ez08.cs.getconfig") , netHandler , 8003
				, 0, true, 0, false);
		// Progress starts once the request is queued and is stopped in onDetachedFromWindow.
		EzApp.currentActivity.mCurrentAppFrame.startNetProgress();
		System.out.println("跳转个人信息设置");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		EzNet.viewDetached(netHandler);
		EzApp.stopNetProgress();
	}

	@Override
	public void setIntent(Intent intent) {
	}

	/**
	 * 刷新各状态开关 
	 */
	final void refreshSettings(){
		//---是否登录
		if(UserInfo.isLogin()){
			// Logged in: the profile panel and its buttons are shown and the login hint is hidden.
			Tools.setViewVisibility(this, ViewIds.userInfoPanel, View.VISIBLE);
			Tools.setViewVisibility(this, ViewIds.editProfileButton, View.VISIBLE);
			Tools.setViewVisibility(this, ViewIds.accountButton, View.VISIBLE);
			Tools.setViewVisibility(this, ViewIds.loginHint, View.GONE);
		}else{
			Tools.setViewVisibility(this, ViewIds.userInfoPanel, View.GONE);
			Tools.setViewVisibility(this, ViewIds.editProfileButton, View.GONE);
			Tools.setViewVisibility(this, ViewIds.accountButton, View.GONE);
			Tools.setViewVisibility(this, ViewIds.loginHint, View.VISIBLE);
			// When logged out the method returns here, so the profile fields keep whatever they
			// showed before.
			return;
		}
		
		//--获得配置
		Bundle bundle = UserInfo.getCfgBundle();
		final android.widget.CheckBox cb = (android.widget.CheckBox) findViewById(ViewIds.addFriendCheckBox);
		// A cfg_addFriend of 0, which is also what getInt returns for a missing key, checks the
		// box; any other value clears it.
		cb.setChecked(bundle.getInt("cfg_addFriend")==0);
		View mImageView = findViewById(ViewIds.myAvatar);
		UserImageManager.bindImage(mImageView, UserInfo.getImgId());
		//个人简介，为null则隐藏
		String brief = bundle.getString("cfg_descript");
		// Only a null cfg_descript hides the brief; an empty string still shows an empty text
		// view.
		if(brief!=null){
			Tools.setTextOf(this, ViewIds.briefText, brief);
			Tools.setViewVisibility(this, ViewIds.briefText, View.VISIBLE);
		}else{
			Tools.setViewVisibility(this, ViewIds.briefText, View.GONE);
		}
		//用户名
		Tools.setTextOf(this, ViewIds.nameText, UserInfo.getIntent().getStringExtra("name"));//设置昵称
		//手机号
		Tools.setTextOf(this ,ViewIds.mobileText , UserInfo.getIntent().getStringExtra("mobile") + "(" + UserInfo.getMyCid() + ")");
		//性别
		ImageView sexImage = (ImageView) findViewById(ViewIds.sexImage);
		// Sex 1 shows sexOneIcon; 0, a missing extra or any other value shows sexZeroIcon.
		int sex = UserInfo.getIntent().getIntExtra("sex", 0);
		sexImage.setImageResource((sex==1)?ChatDrawables.sexOneIcon:ChatDrawables.sexZeroIcon);
		//新的 所在地
		String currentCity = UserInfo.getInfo("city");
		// Null and empty city both show 尚未设定 (not set yet).
		if(currentCity==null)currentCity="";
		if(currentCity.equalsIgnoreCase(""))
			currentCity="尚未设定";
		Tools.setTextOf(this, ViewIds.cityText, currentCity);
	}
	
	/**
	 * 处理资料编辑的返回结果
	 */
	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 with a result bundle is handled; any other result is ignored.
		if(requestCode==1000 && data!=null){
			Bundle bundle=data.getExtras();
			if(bundle!=null){
				//---发送到服务器
				Intent reqIntent = new Intent("ez08.cs.setconfig");
				reqIntent.putExtras(bundle);
				// The edited bundle is sent unchanged, and no handler from this view is attached.
				EzNet.sureSend(reqIntent , null, 0, true);
				//---添加到UserInfo并刷新
				UserInfo.getIntent().putExtras(bundle);
				refreshSettings();
			}
		}
	}
}
