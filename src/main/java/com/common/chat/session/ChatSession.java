/*
 * Offers static shortcuts that navigate to the message list page, the settings page, or the login
 * screen; the public enabled flag, false by default, is not read by these methods.
 */
package com.common.chat.session;

import android.content.Intent;

import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;

public final class ChatSession {

	public static boolean enabled = false;
	
	/**
	 * open message list.
	 */
	public static void openMessageList() {

		CommonUtility.gotoPage("my_message_list.xml");
	}

	/**
	 * open settings.
	 */
	public static void openSettings() {

		CommonUtility.gotoPage("my_setting_layout.xml");
	}

	/**
	 * open login.
	 */
	public static void openLogin() {

		EzApp.showIntentD(new Intent("ez08.show.login"));
	}
}
