/*
 * Application base that adds two global gates for intents. An intent flagged needLogin, with no
 * user logged in, opens the registration prompt layout. An intent flagged needNet fails when
 * LoginHelper.checkNetwork reports no network. Each gate returns true only when its extra is true
 * and its check fails.
 */
package com.ez08.growpeer;

import android.content.Intent;

import com.ez08.support.EzApp;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.support.framework.LoginHelper;

public abstract class EzAppSuper extends EzApp
{

	@Override
	public boolean needLogin(Intent intent)
	{
		if(intent.getBooleanExtra("needLogin", false)) // 全局判断是否需要先登录
		{
			if(!UserInfo.isLogin())
			{
				Intent i = new Intent("ez08.show.set.layout");
				i.putExtra("layout", "ez_need_registe.xml"); // 显示登录提示窗口
				i.putExtra("title", "提示");
				EzApp.showIntent(i);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean needNet(Intent intent)
	{
		if(intent.getBooleanExtra("needNet", false)) // 全局判断是否需要网络
		{
			if(!LoginHelper.checkNetwork())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set after super.onCreate, these point the base class at this app's view-tag ids and
		// placeholder image.
		this.mTagParamId = R.id.param_id;
		this.mTagIntentId = R.id.intent_id;
		UserImageManager.NO_IMAGE_ID = R.drawable.no_image;
	}

}
