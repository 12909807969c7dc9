/*
 * Keeps the current user's state in static fields: the user Intent and its "config" Bundle.
 * setIntent and restore fill these fields, and setIntent and setCfgBundle write the Intent to the
 * "file_name_od_user_info" EzFile. logout clears both fields, deletes that file and clears the
 * history. The getters fall back to empty or null values, and the connect intents sent to the
 * server copy the tid, cid and token extras from the user Intent.
 */
package com.ez08.support.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.ez08.support.EzApp;
import com.ez08.support.HistoryManager;
import com.ez08.support.cs.CustomService;
import com.ez08.support.database.EzFile;
import com.ez08.support.database.EzRes;
import com.ez08.support.util.Tools;

public class UserInfo {

	private static Intent mUserIntent;

	private static Bundle mCfgBundle;

	public static boolean mManualOffLine = false;

	public static final String[] USER_STATES = { "在线", "隐身", "请勿打扰", "忙碌",
			"离线" };

	public static String mStaticMobile;

	/**
	 * A null user Intent deletes the saved file; otherwise the Intent is serialized as an
	 * EzMessage and saved with mExpire set to -1.
	 */
	private static void saveUserInfo() {
		EzFile file = new EzFile("file_name_od_user_info");
		if (mUserIntent == null) {
			file.delete();
		} else {
			EzMessage message = Tools.intentToMessage(mUserIntent);
			file.mExpire = -1L;
			file.mContent = message.serializeToPB();
			file.save();
		}
	}

	/**
	 * Builds the connect request with the app version, OS, model and release, app name and source
	 * id. The tid, cid and token are added only when a user Intent exists, and EzApp may add
	 * further extras.
	 */
	private static Intent buildConnectIntent() {
		Intent intent = new Intent("ez08.auth.connect");
		intent.putExtra("version", getAppInfo(EzApp.zContext));
		intent.putExtra("os", "android");
		intent.putExtra("osVersion",
				Build.MODEL + "," + android.os.Build.VERSION.RELEASE);
		intent.putExtra("appName", EzApp.MAIN_APP_NAME);
		intent.putExtra("srcbid", EzApp.mSrcBid);
		if (mUserIntent != null) {
			intent.putExtra("tid", mUserIntent.getStringExtra("tid"));
			intent.putExtra("cid", mUserIntent.getStringExtra("cid"));
			intent.putExtra("token", mUserIntent.getStringExtra("token"));
		}
		intent.putExtra("pkeya", NetManager.key_public);
		EzApp.app.getConnectIntent(intent);
		return intent;
	}

	/**
	 * 获取WIFI地址
	 */
	private static String getWifiMacAddress() {
		if (EzApp.app == null)
			return null;
		WifiManager wm = (WifiManager) EzApp.app
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	/**
	 * 获取程序的版本号
	 */
	public static String getAppInfo(Context context) {
		try {
			String pkName = context.getPackageName();
			return context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
		} catch (Exception e) {
		}
		// Returns null when the package lookup throws.
		return null;
	}

	public static Bitmap getBitmap() {
		String id = getImgId();
		return id == null ? null : UserImageManager.getImg(id);
	}

	public static Bundle getCfgBundle() {
		// Callers get a new empty Bundle instead of null, so anything written to it is not kept.
		return mCfgBundle != null ? mCfgBundle : new Bundle();
	}

	/**
	 * With no stored user, the first-connect form is used, which also carries the Wi-Fi MAC
	 * address.
	 */
	public static Intent getConnectIntent() {
		return mUserIntent == null ? getFirstConnectIntent()
				: buildConnectIntent();
	}

	public static Intent getFirstConnectIntent() {
		Intent intent = buildConnectIntent();
		intent.putExtra("wifiMacAddr", getWifiMacAddress());
		return intent;
	}

	public static String getImgId() {
		return (mCfgBundle != null && mCfgBundle.containsKey("imageid")) ? mCfgBundle
				.getString("imageid") : null;
	}

	/**
	 * Looks up the key first in the user Intent's extras, then in the config Bundle. Lookup
	 * exceptions are swallowed, and the result is null when neither source has a string for the
	 * key.
	 */
	public static String getInfo(String key) {
		String info = null;
		try {
			if (mUserIntent != null) {
				Bundle bundle = mUserIntent.getExtras();
				if (bundle.containsKey(key)) {
					info = bundle.getString(key);
				}
			}
		} catch (Exception e) {
			info = null;
		}
		try {
			if (info == null && mCfgBundle != null && mCfgBundle.containsKey(key))
				info = mCfgBundle.getString(key);
		} catch (Exception e) {

		}

		return info;
	}

	public static Intent getIntent() {
		return mUserIntent != null ? mUserIntent : new Intent();
	}
	public static Intent getLoginIntent(String user, String pass) {
		Intent _intent = new Intent("ez08.auth.login");
		_intent.putExtra("mobile", user);
		_intent.putExtra("pwd", pass);
		return _intent;
	}

	/**
	 * Returns an empty string, not null, when no user or no cid is stored.
	 */
	public static String getMyCid() {
		String cid;
		if (mUserIntent != null
				&& (cid = mUserIntent.getStringExtra("cid")) != null) {
			return cid;
		}
		return "";
	}

	public static Intent getRegIntent(String name, String pass) {
		Intent _intent = new Intent("ez08.auth.preregister");
		_intent.putExtra("name", name);
		_intent.putExtra("pwd", pass);
		return _intent;
	}

	/**
	 * A stored login response counts as logged in by its "result" extra, any other stored Intent
	 * by its "login" extra; with no Intent the result is false.
	 */
	public static boolean isLogin() {
		boolean result = false;
		if (mUserIntent != null) {
			String action = mUserIntent.getAction();
			if ("ez08.auth.login.response".equalsIgnoreCase(action)) {
				result = mUserIntent.getBooleanExtra("result", false);
			} else {
				result = mUserIntent.getBooleanExtra("login", false);
			}
		}
		return result;
	}

	public static void logout() {
		mUserIntent = null;
		mCfgBundle = null;

		EzFile file = new EzFile("file_name_od_user_info");
		file.delete();
		HistoryManager.clear();
	}

	public static void restore() {
		Intent _intent = EzRes
				.getIntent("file_name_od_user_info");
		// The restored Intent replaces the current one even when it is null, and in that case
		// mCfgBundle keeps its old value.
		mUserIntent = _intent;
		if (_intent != null) {
			mCfgBundle = mUserIntent.getBundleExtra("config");
		}
	}

	public static void setCfgBundle(Bundle bundle) {
		mCfgBundle = bundle;
		// With no user Intent or a null bundle, the config is only kept in memory and nothing is
		// saved.
		if (mUserIntent != null && bundle != null) {
			CustomService.saveFriendInfo(mUserIntent.getStringExtra("name"),
					mUserIntent.getStringExtra("cid"),
					mUserIntent.getStringExtra("mobile"),
					mCfgBundle.getString("imageid"),
					mCfgBundle.getString("cfg_descript"));
			// The config, its name and its sex (0 when missing) are copied into the user Intent,
			// so the saved file and restore carry them.
			mUserIntent.putExtra("config", mCfgBundle);
			String name = mCfgBundle.getString("name");
			if (name != null)
				mUserIntent.putExtra("name", name);
			mUserIntent.putExtra("sex", mCfgBundle.getInt("sex", 0));
			saveUserInfo();
		}
	}

	public static void setIntent(Intent intent) {
		if (intent == null) {
			logout();
		} else {
			// A clone is stored, so later changes to the caller's Intent do not reach the stored
			// user.
			mUserIntent = (Intent) intent.clone();
			mCfgBundle = mUserIntent.getBundleExtra("config");
			saveUserInfo();
		}

	}

	public static void showStateDialog(final Handler handler, final int what) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				EzApp.currentActivity);
		// A non-zero NetManager state offers the list of presence states; state 0 shows a notice
		// instead, with a retry button only when a network is available.
		if (NetManager.mState != 0) {
			builder.setTitle("请选择状态");
			builder.setItems(USER_STATES, new StateClickListener(handler,
					what));
		} else {
			builder.setTitle("提示");
			if (NetManager.isNetworkAvilable()) {
				builder.setMessage("网络未连接");
				builder.setPositiveButton("重试网络连接", new ConnectClickListener());
			} else {
				builder.setMessage("没有可用的网络,当前为离线状态");
			}
		}
		builder.setNegativeButton("取消", new NoOpClickListener());
		AlertDialog _alert = builder.create();
		_alert.show();
	}

}
