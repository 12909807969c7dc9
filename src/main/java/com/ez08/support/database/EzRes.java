/*
 * Reads stored resources by name. Bytes come from the shared FileAdapter, with expiry checked
 * here. They can then be inflated into views through Tools.EzParser and the current activity's
 * inflater, decoded into bitmaps, or turned into Intents.
 */
package com.ez08.support.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.IntentParser;
import com.ez08.support.util.Tools;

/**
 * 资源读取的入口，提供文件内容、视图、位图和Intent的获取
 * 
 */
public class EzRes {

	// 是否禁止服务器读取
	public static boolean mServerBlock = false;

	public static boolean m_W;

	public static byte[] getBytes(String EzUri) {
		EzFile f = EzApp.app.fileAdapter.getFile(EzUri);
		if (f != null) {
			// Expiry is compared in seconds. Values 0 and -1 are not positive, so one-time and
			// permanent entries are never expired here. For example expire 1000 with the clock at
			// 2000 seconds returns null.
			if (f.mExpire > 0 && f.mExpire < System.currentTimeMillis() / 1000) {
				// 已过期的资源视为不存在
				f = null;
			}
		}
		return f == null ? null : f.mContent;
	}

	public static View getView(String EzUri) {
		byte[] bytes = getBytes(EzUri);
		if (bytes == null) {
			Log.e("EzRes", "getView()--->无法读取文件内容，文件名为：" + EzUri);
			return null;
		}

		return getView(bytes);
		
	}

	public static View getView(byte[] bytes) {

		if (bytes == null) {
			Log.e("EzRes", "getView()---> bytes is Null!");
			return null;
		}
		XmlResourceParser parser = Tools.EzParser(bytes);
		View v = null;
		Activity app = EzApp.currentActivity;
		// Without a current activity there is no inflater, and null is returned.
		if (app != null) {
			LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try {
				v = inflater.inflate(parser, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return v;

	}

	public static Bitmap getBitmap(String EzUri) {
		byte[] b = getBytes(EzUri);
		// Null when the resource is missing or expired, or when BitmapFactory cannot decode the
		// bytes.
		return b != null ? BitmapFactory.decodeByteArray(b, 0, b.length) : null;
	}

	public static Intent getIntent(String exp) {
		IntentParser ip = new IntentParser(exp);
		return ip.getIntent();
	}

	/**
	 * 按资源名读取内容并转换为Intent
	 */
	public static Intent getIntentByName(String EzUri) {
		return Tools.messageToIntent(EzMessageFactory.CreateMessageObject(getBytes(EzUri)));
	}

	/**
	 * 判断库中是否存在该项
	 */
	public static boolean isExsit(String name) {
		// Unlike getBytes this ignores expiry, and it also counts app layout resources found by
		// the FileAdapter fallback.
		return EzApp.app.fileAdapter.isExist(name);
	}

}
