/*
 * Application class that configures the shared EzApp framework at startup and handles three global
 * intent actions in execHandler. Friend search opens a search layout, a software-update notice is
 * saved and shown, and a pushed message is stored and announced. Update details go into the static
 * prefs, which GrowPeerAppActivity.onStart reads back and hands to ResultDispatcher when the
 * activity is opened from the update notification. While an activity is current, SoftUpdateTask
 * dispatches them directly on that activity's UI thread. prefs is assigned in onCreate, so the
 * update branch relies on onCreate having run.
 */
package com.ez08.growpeer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ez08.update.UpdateInfo;
import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;

public class GrowPeerApp extends EzAppSuper
{

	public static SharedPreferences	prefs;
	public static boolean						flag							= false;
	public static String						title							= "【成长公益】";
	/** SMS texts that carry this signature are read for the verification code. */
	public static String						smsSignature					= title;
	/** True shows the sliding-menu frame (top_toolbar); false keeps the bottom tab frame. */
	public static boolean						useSlidingMenu					= false;

	@Override
	protected boolean execHandler(Intent intent)
	{
		if("ez08.friend.search".equalsIgnoreCase(intent.getAction())) // 检索
		{
			Intent i = new Intent("ez08.show.set.layout");
			i.putExtra("title", "搜索");
			i.putExtra("layout", "friend_search.xml");
			// Passes the caller's mobile and key through to the search layout, with a fixed type
			// of "2".
			i.putExtra("mobile", intent.getStringExtra("mobile"));
			i.putExtra("key", intent.getStringExtra("key"));
			i.putExtra("type", "2");
			EzApp.showIntentD(i);
			return true;
		}
		else if("ez08.sys.softupdate".equalsIgnoreCase(intent.getAction()))
		{
			int tp = intent.getIntExtra("type", 0);
			String caburl = intent.getStringExtra("caburl");
			String path = intent.getStringExtra("brief");
			String tver = intent.getStringExtra("tver");
			UpdateInfo info = new UpdateInfo();
			info.setStatus(tp);
			info.setPath(path);
			// Without both a download URL and a version nothing is saved or shown, yet the branch
			// still returns true, so the action counts as handled.
			if(caburl == null || tver == null)
			{
			}
			else
			{
				info.setUrl(caburl.trim());
				info.setName(tver.trim());
				// Saved under the same keys GrowPeerAppActivity.onStart reads, so the notice is
				// still available when the user opens the app from the notification.
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("caburl", caburl);
				prefsEditor.putInt("type", tp);
				prefsEditor.putString("brief", path);
				prefsEditor.putString("tver", tver);
				prefsEditor.commit();
				// With no current activity, a notification with id 0 reopens GrowPeerAppActivity
				// with the update action; otherwise the dispatch runs on the current activity's UI
				// thread.
				if(currentActivity == null)
				{
					Notification notification = new Notification();
					notification.icon = R.drawable.logo;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.tickerText = "软件更新";
					Intent i = new Intent(this, com.ez08.growpeer.GrowPeerAppActivity.class);					
					i.setAction("ez08.sys.softupdate");
					// FLAG_UPDATE_CURRENT reuses one pending intent for repeated notices instead
					// of creating copies.
					PendingIntent pit = PendingIntent.getActivity(EzApp.zContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(EzApp.zContext, "软件更新", "点击更新软件", pit);
					System.out.println("程序处于后台，上下文:" + zContext);
					NotificationManager nm = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
					nm.notify(0, notification);
				}
				else
				{
					currentActivity.runOnUiThread(new SoftUpdateTask(this, info));
				}
			}
			
			return true;
		}
		else if("ez08.czydy.message.push".equalsIgnoreCase(intent.getAction()))
		{
			String content = intent.getStringExtra("content");
			// The current time in milliseconds is both the message id suffix and its timestamp;
			// for example, 1000 gives the id "msg_1000".
			long cid = System.currentTimeMillis();
			CustomService.saveMessage(CustomService.createNewMessage("msg_" + cid, content, cid), true, cid);
			CustomService.setMsgState(cid, 3);
			Notification notification = new Notification();
			notification.icon = R.drawable.logo;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = "提示";
			
			Intent j = new Intent(EzApp.zContext, com.ez08.growpeer.GrowPeerAppActivity.class);
			j.setAction("ez08.czydy.message.push");
			PendingIntent p = PendingIntent.getActivity(EzApp.zContext, 0, j, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setLatestEventInfo(EzApp.zContext, "提示", content, p);
			NotificationManager nm = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
			// Id 1 keeps push notices apart from the update notice at id 0, so neither replaces
			// the other; a later push does replace the earlier one.
			nm.notify(1, notification);
			return true;
		}
	
		return false;
	}

	@Override
	public int getAppLogoId()
	{
		return R.drawable.logo;
	}

	@Override
	public void getConnectIntent(Intent intent)
	{
		intent.putExtra("appuid", "handinhand_android");
	}

	@Override
	public void onCreate()
	{
		// These static settings are assigned before super.onCreate runs, while prefs and resources
		// are read after it through EzApp.zContext.
		EzApp.MAIN_APP_NAME = "handinhand_app";
		EzApp.DEBUG = false;
		EzApp.NET_DEBUG = false;
		EzApp.SHOW_DEBUG = true;
		super.onCreate();
		System.out.println("EzApp.zContext=" + EzApp.zContext);
		prefs = PreferenceManager.getDefaultSharedPreferences(zContext);
		EzApp.RECOMMEND_CONTENT = EzApp.zContext.getResources().getString(R.string.recommand_content);
		EzApp.RECOMMEND_DOWNLOAD_ADDR = "http://app-site.example/app/download.html?cid=";
		MAIN_APP = new GrowPeerSubApp();
		COMPANY_DETAIL_LAYOUT = "company_detail.xml";

		// Each of the three SYS parameters is set to true only when absent, so a value already
		// stored is kept across launches.
		Object obj = EzApp.SYS.getParamValueWithNull("SYS_MESSAGE_SOUND");
		if(obj == null)
		{
			EzApp.SYS.setParamValue("SYS_MESSAGE_SOUND", true);
		}
		obj = EzApp.SYS.getParamValueWithNull("SYS_MESSAGE_ZHENDONG");
		if(obj == null)
		{
			EzApp.SYS.setParamValue("SYS_MESSAGE_ZHENDONG", true);
		}
		obj = EzApp.SYS.getParamValueWithNull("OBD_AUTO_TEST");
		if(obj == null)
		{
			EzApp.SYS.setParamValue("OBD_AUTO_TEST", true);
		}
	}

}
