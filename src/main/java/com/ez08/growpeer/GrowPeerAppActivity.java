/*
 * Main activity that picks the sub-application shown in mSubApp from its intent, and on start
 * replays a saved software-update notice. handleIntent runs from both onCreate and onNewIntent. A
 * customer-service message intent opens the message sub-app, unless that conversation is already
 * the only history entry. An intent with appName opens that GMSubApp, and any other intent opens
 * GrowPeerSubApp. onStart reads the update fields GrowPeerApp saved in prefs, and dispatches them
 * only when the intent carries the update action.
 */
package com.ez08.growpeer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ez08.update.ResultDispatcher;
import com.ez08.update.UpdateInfo;
import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.ez08.support.GMSubApp;
import com.ez08.support.HistoryManager;
import com.ez08.support.cs.CustomService;
import com.ez08.support.util.Tools;
import com.support.tools.CommonUtility;

import java.util.Vector;

public class GrowPeerAppActivity extends EzActivity
{
	private final static Uri	LAUNCHER_FAVORITES_URI				= Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");

	/** launcher 快捷方式表的查询字段 */
	private final static String[]	LAUNCHER_PROJECTION					= new String[] { "_id", "title", "iconResource" };
	final String									favoritesUri								= "content://com.android.launcher2.settings/favorites?notify=true";
	
	String									defaultSubAppId	= "0";

	private void handleIntent(Intent intent)
	{
		if("ez08.cs.message".equalsIgnoreCase(intent.getAction()))
		{
			String mc = CustomService.newMessageCountDist();
			// When the history holds exactly one intent and it is the conversation layout for the
			// same cid, the main sub-app is shown instead of opening that conversation again; any
			// other history opens the message sub-app.
			Vector<Intent> lv = HistoryManager.getLastWithoutRemove(EzApp.MAIN_APP_NAME);
			if(lv != null && lv.size() == 1)
			{

				Intent i = lv.elementAt(0);
				if("cs_general_layout.xml".equalsIgnoreCase(i.getStringExtra("layout")) && i.getStringExtra("cid").equalsIgnoreCase(mc))
				{
					mSubApp = new GrowPeerSubApp();
				}
				else
				{
					showMessageSubApp(mc);
				}
			}
			else
			{
				showMessageSubApp(mc);
			}
		}
		else
		{
			String appName = intent.getStringExtra("appName");
			if(appName == null)
			{ // 显示自己的二级主窗口
				mSubApp = new GrowPeerSubApp();
			}
			else
			{ // 显示自己的二级子应用
				mSubApp = new GMSubApp(appName);
			}
		}

	}

	private void showMessageSubApp(String cid)
	{
		// The sub-app is named MAIN_APP_NAME plus "message"; its home is the conversation for cid,
		// or the message list when cid is null.
		mSubApp = new GMSubApp(EzApp.MAIN_APP_NAME + "message");

		Intent intent = new Intent("ez08.app.intent");
		intent.putExtra("iconName", "a6.png");
		if(cid != null)
		{
			intent.putExtra("homeLayout", "layout:cs_general_layout.xml" + "?cid=" + cid);
		}
		else
		{
			intent.putExtra("homeLayout", "layout:my_message_list.xml" + "?title=消息列表");
		}
		intent.putExtra("entry", "layout:sample_app_frame.xml");
		mSubApp.setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("SMActivity", "onCreate is Start!");
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		Log.i("SMActivity", "onCreate is End");
		String str="123";
		String md5str=Tools.getMD5Base64(str);
		System.out.println("加密"+str+":"+md5str);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onDestroy()
	{
		System.out.println("--------------------------------ondestroy");
		// Clears HistoryManager, the same history handleIntent inspects, when the activity is
		// destroyed.
		HistoryManager.clear();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Log.i("SMActivity", "onNewIntent() start!");
		// setIntent makes getIntent return this new intent, so a later onStart sees its action,
		// such as the update action.
		super.setIntent(intent);
		handleIntent(intent);
		
		if(intent!=null && "ez08.czydy.message.push".equalsIgnoreCase(intent.getAction()))
		{
			// A push notification from GrowPeerApp arrives with this action and, once the sub-app
			// is chosen, goes straight to the donations page.
			CommonUtility.gotoPage("lt_my_donations.xml");
		}		
		
		Log.i("SMActivity", "onNewIntent() end!");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.i("SMActivity", "EzActivity is Resume...!");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		// Absent preference keys give empty strings and type 0, so info is always built even when
		// no notice was saved.
		EzApp.app.setCurrentActivity(this);
		Intent it = getIntent();
		String path = GrowPeerApp.prefs.getString("brief", "");
		String caburl = GrowPeerApp.prefs.getString("caburl", "");
		String tver = GrowPeerApp.prefs.getString("tver", "");
		int type = GrowPeerApp.prefs.getInt("type", 0);
		UpdateInfo info = new UpdateInfo();
		info.setStatus(type);
		info.setUrl(caburl);
		info.setPath(path);
		info.setName(tver);
		// The saved values stay in prefs; only an intent with the update action, as sent by the
		// notification, triggers the dispatch.
		if(it != null && "ez08.sys.softupdate".equalsIgnoreCase(it.getAction()))
		{
			ResultDispatcher.getInstance().dispatch(info);
		}
		super.onStart();
		System.out.println("--------------------------------onstart");
	}

	@Override
	protected void onStop()
	{
		System.out.println("--------------------------------onstop");
		super.onStop();
	}
}
