/*
 * Registers a sub-app with the support framework. The constructor adds message schemas to
 * EzMessageFactory and fills an Intent with extras for layouts, tabs or sliding-menu pages, icons
 * and a login flag. It stores that intent through mIntent and setIntent, sets a global update flag
 * and the pay configuration, then calls onCreate itself. onCreate seeds a database-version
 * parameter and runs the base setup only on a first run. GrowPeerApp.useSlidingMenu decides which
 * page extras are sent, so each branch must stay complete for its own layout.
 */
package com.ez08.growpeer;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.common.alipay.PayConfig;
import com.common.pay.PayManager;
import com.ez08.support.EzApp;
import com.ez08.support.SubApp;
import com.ez08.support.net.EzMessageFactory;

/**
 * 子应用入口
 **/
public final class GrowPeerSubApp extends SubApp {

	/**
	 * Static so it can be passed to the super constructor, which runs before any instance field is
	 * set.
	 */
	private static final String mainAppName = GrowPeerApp.MAIN_APP_NAME;

	/**
	 * Each concatenated part has the form message name(number){fields}, with numbered required or
	 * repeated typed fields. The whole string goes to EzMessageFactory.AddMessageProto in the
	 * constructor, so a new message type is added by appending another part here.
	 */
	public static final String MESSAGE_PROTOS = "message msg.czydy.ad(4621){required string id = 1;required string title = 2;required string imageid = 3;required string dynamicid = 4;required string cid = 5;required int64 time = 6;}"
				+ "message msg.czydy.dynamic(4622){required string id = 1;required string title = 2;required string imageid = 3;repeated string pictureids = 4;required string digest = 5;required string content = 6;required string cid = 7;required int64 time = 8;}"
				+ "message msg.czydy.ydy(4623){required string id = 1;required string name = 2;required string imageid = 3;repeated string pictureids = 4;required string digest = 5;required string content = 6;required double money = 7;required string use = 8;required int32 type = 9;required string address = 10;required string phone = 11;required string cid = 12;required int64 time = 13;required string message = 14;required string virtualid = 15;required string jzz = 16;required string payer = 17;required string way = 18;required string remark = 19;required string truename = 20;required int32 sex = 21;required int32 year = 22;required string nation = 23;required string province = 24;required string city = 25;required string identitycard = 26;required string school = 27;required string schooladdress = 28;required string schoolcontacts = 29;required string schoolphone = 30;required string wish = 31;required string zjgffs = 32;required string zjgfyhm = 33;required string zjgfzhlb = 34;required string zjgfzh = 35;required string zjgfdh = 36;required string jhrxm = 37;required string jhrsfzh = 38;required string jhrjtzz = 39;required string jhrdh = 40;required string jhrgx = 41;required string familystatus = 42;required string zjjgrxm = 43;required string zjjgrsfzh = 44;required string zjjgrjtzz = 45;required string zjjgrdh = 46;required string zjjgrgx = 47;required string tjrxm = 48;required string tjrdh = 49;required int64 jzwctime = 50;required string tjrjj = 51;required string zjgfkhh = 52;required string tjrsfzh = 53;required string tjrjtzz = 54;required string tjrgx = 55;required boolean iscontact = 56;required string zjsyqkfk = 57;}"
				+ "message msg.czydy.mj(4624){required string id = 1;required string name = 2;required string imageid = 3;repeated string pictureids = 4;required string digest = 5;required string content = 6;required double money = 7;required string use = 8;required int32 type = 9;required string address = 10;required string phone = 11;required string cid = 12;required int64 time = 13;required double have = 14;required string virtualid = 15;required double intention = 16;required string payer = 17;required string way = 18;required string remark = 19;required string truename = 20;required int32 sex = 21;required int32 year = 22;required string nation = 23;required string province = 24;required string city = 25;required string identitycard = 26;required string school = 27;required string schooladdress = 28;required string schoolcontacts = 29;required string schoolphone = 30;required string wish = 31;required string zjgffs = 32;required string zjgfyhm = 33;required string zjgfzhlb = 34;required string zjgfzh = 35;required string zjgfdh = 36;required string jhrxm = 37;required string jhrsfzh = 38;required string jhrjtzz = 39;required string jhrdh = 40;required string jhrgx = 41;required string familystatus = 42;required string zjjgrxm = 43;required string zjjgrsfzh = 44;required string zjjgrjtzz = 45;required string zjjgrdh = 46;required string zjjgrgx = 47;required string tjrxm = 48;required string tjrdh = 49;required string jzzs = 50;}"
				+ "message msg.czydy.ls(4625){required string id = 1;required string orderid = 2;required int64 fstime = 3;required string name = 4;required int32 status = 5;required int32 column = 6;required double money = 7;required string use = 8;required string cid = 9;required int64 time = 10;required string szrid = 11;}"
				+ "message msg.czydy.order(4626){required string id = 1;required string targetid = 2;required string name = 3;required int32 column = 4;required int32 payment = 5;required double price = 6;required int32 type = 7;required string cid = 8;required int64 time = 9;required string use = 10;required double reality = 11;required string jzrphone = 12;}"
				+ "message msg.czydy.gxx(4627){required string id = 1;required string jzz = 2;required string name = 3;required string project = 4;required double money = 5;required string content = 6;required int64 time = 7;required string targetid = 8;required string targetname = 9;}"
				+ "message msg.czydy.log(4628){required string id = 1;required string cid = 2;required string old = 3;required string add = 4;required int64 time = 5;required string infoid = 6;required string function = 7;required string description = 8;}"
				+ "message msg.czydy.jdjb(4629){required string id = 1;required int32 type = 2;required string targetid = 3;required string targetname = 4;required string jbrdh = 5;required string content = 6;required string cid = 7;required int64 time = 8;}";
	// 通用支付协议
	public static final String PAY_PROTO = "message msg.common.pay(4441){required string project = 1;required string url = 2;required string usid = 3;required string alipaypublickey = 4;required string publickey = 5;required string privatekey = 6;required string creationcid = 7;required int64 time = 8;}";

	/**
	 * All setup happens in the constructor, which ends with a direct onCreate call, so the
	 * schemas, intent and pay config are in place before onCreate runs.
	 */
	public GrowPeerSubApp() {

		super(mainAppName);
		// Registered at construction, so messages of these types can be built once this sub-app
		// object exists.
		EzMessageFactory.AddMessageProto(MESSAGE_PROTOS);
		// 通用支付协议
		EzMessageFactory.AddMessageProto(PAY_PROTO);
		// All configuration travels to the framework as extras on this one intent.
		Intent aIntent = new Intent("ez08.app.intent");
		aIntent.putExtra("iconId", R.drawable.logo);
		aIntent.putExtra("iconName", "a6.png");
		// Same value that was passed to super as mainAppName.
		aIntent.putExtra("subAppName", GrowPeerApp.MAIN_APP_NAME);
		// 布局文件
		aIntent.putExtra("registeLayout", "layout:ez_register.xml");
		aIntent.putExtra("loginLayout", "layout:ez_login.xml");
		aIntent.putExtra("pwdResetLayout", "layout:modify_pwd_layout.xml");
		// The sliding-menu layout uses homeLayout, entry and the page parameters. The tab layout needs btnames,
		// pages, titles and bmpids.
		if (GrowPeerApp.useSlidingMenu) {
			aIntent.putExtra("homeLayout", "layout:slid_mainlayout.xml");
			aIntent.putExtra("entry", "layout:slidingmenu_appframe_layout.xml");
			// Read by SlidingMenuMainLayout.setParams: one article channel a title, the personal
			// centre as the left menu; the right button is hidden, as there is no right menu.
			aIntent.putExtra("homeTitle", "成长公益");
			aIntent.putExtra("pagertitles", new String[] { "公益动态", "助学", "医疗", "活动" });
			// A single bundle, with pageType LIST, is sent for the pager pages.
			Bundle pageBundle = new Bundle();
			pageBundle.putString("pageType", "LIST");
			aIntent.putExtra("pagebundle", pageBundle);
			// Index 0 is the left menu and index 1 the right. The empty string in slot 1 goes with
			// the 0 at the same index in menu_buttonBG.
			aIntent.putExtra("menu_layouts", new String[] { "layout:user_center_layout.xml", "" });
			aIntent.putExtra("menu_buttonBG", new int[] { R.drawable.action_button, 0 });
			aIntent.putExtra("searchid", R.drawable.action_button);
		} else {
			// btnames, pages, titles and bmpids are read in parallel, and all four arrays hold
			// four entries. For example, index 2 pairs the third label with
			// lt_account_publicity.xml and public_normal.
			aIntent.putExtra("btnames", new String[] { "成长公益", "动态", "账目公示",
					"个人中心" });
			aIntent.putExtra("pages", new String[] { "layout:lt_home.xml",
					"layout:lt_newest_dynamic.xml",
					"layout:lt_account_publicity.xml",
					"layout:user_center_layout.xml" });
			// Every tab gets an empty title, one per entry in btnames.
			aIntent.putExtra("titles", new String[] { "", "", "", "" });
			aIntent.putExtra("bmpids", new int[] { R.drawable.home_normal,
					R.drawable.dynamic_normal, R.drawable.public_normal,
					R.drawable.usercenter_normal });
			aIntent.putExtra("entry", "layout:toolbar_app_frame.xml");
		}
		// 无需登录即进入app
		aIntent.putExtra("needLogin", false);

		// Written to the shared EzApp.SYS parameter store on every construction, not only on a
		// first run.
		EzApp.SYS.setParamValue("isCheckedUpdate", true);

		// Static configuration on PayManager, set before onCreate runs. The three strings are
		// passed as given.
		PayManager.setConfig(new PayConfig("ez08.pay.q", "ez08.pay.signature.q", "handinhand"));

		// The intent is kept in the field and also handed to setIntent, so both refer to the same
		// object.
		mIntent = aIntent;
		setIntent(aIntent);
		// Called from the constructor, so onCreate runs as part of creating each GrowPeerSubApp.
		onCreate();
	}

	@Override
	public void onCreate() {
		// Falls back to 0 when the parameter has never been stored.
		int oldversion = EzApp.SYS.getParamIntValue("skt_sys_param_db_version",
				0);
		// Only a missing or non-positive value is replaced. An absent value reads as 0 and becomes
		// 1, while a stored 3 stays 3.
		if (oldversion <= 0) {
			EzApp.SYS.setParamValue("skt_sys_param_db_version", 1);
		}
		// On later runs super.onCreate is skipped entirely, so the base-class setup done there
		// happens only the first time.
		if (isFirstRun()) {
			SQLiteDatabase db = EzApp.db;
			super.onCreate();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Nothing is done on exit, and the base onExit is not called.
	 */
	@Override
	public void onExit() {

	}

}
