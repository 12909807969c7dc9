/*
 * Keeps the local chat and contact store for the customer-service feature: it builds message and
 * relation-request intents, saves sent and received messages into cs_table, keeps contact rows in
 * friend_info and friend_info_search, and caches per-contact button data in cro_table. Incoming
 * and outgoing traffic both enter through receive, which switches on the intent action; new
 * messages go to handleNewMsg, which saves the row, sends or executes it, then either passes it to
 * the listeners or posts a notification. Listeners are kept in a static Vector plus the app's own
 * list, and dispatchToInterfaces offers each intent to all of them. checkCsTable must run before
 * the tables are used, since it creates them when the stored schema version is below 10.
 */
package com.ez08.support.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.ez08.support.EzTent;
import com.ez08.support.SDTools;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzTable;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

import java.util.Vector;

/**
 * 客户服务管理器
 * 
 */
public class CustomService {
	/**
	 * Action of a chat message intent; receive hands these to handleNewMsg, and the builders below
	 * all produce this action.
	 */
	public static final String ACTION_CS_MESSAGE = "ez08.cs.message";
	public static final String ACTION_CS_NOTIFY = "ez08.cs.notify";
	public static final String ACTION_CS_REMOTE_OPERATE = "ez08.cs.remote.operate";
	public static final String ACTION_CS_RESPONSE = "ez08.cs.response";
	public static final String ACTION_CS_SENDFILE = "ez08.cs.sendfile";
	/**
	 * Action that sets a stored message's state; carries "time" (the row's localTime) and "state".
	 */
	public static final String ACTION_CS_SET_STATE = "ez08.cs.setstate";
	public static final String ACTION_CS_CONFIG_RESPONSE = "ez08.cs.config.response";
	public static final String ACTION_CS_SET_CONFIG = "ez08.cs.setconfig";
	public static final String ACTION_CS_GET_CONFIG = "ez08.cs.getconfig";
	public static final String ACTION_CS_RECOMMEND = "ez08.cs.recommend";
	
	//cids robot 按钮功能
	public static final String ACTION_CS_CRO_FUNCTION_Q = "ez08.cs.cidsrobot.buttons.q";
	/**
	 * Action carrying button data for a contact: kept in memory when it is for the current user,
	 * otherwise cached in cro_table.
	 */
	public static final String ACTION_CS_CRO_FUNCTION_P = "ez08.cs.cidsrobot.buttons.p";
	
	/**
	 * Action sent to listeners after setAllReadWithCid, with the affected cid in the "cid" extra.
	 */
	public static final String SET_ALL_READ = "ez08.cs.setAllRead";
	
	/**
	 * Values written to cs_table.state; saveMessage always starts a row at 0, and for received
	 * rows (type 0) state 0 is what the unread counts select.
	 */
	public static final int MSG_SEND_STATE_NONE = 0;
	public static final int MSG_SEND_STATE_SEND = 1;
	public static final int MSG_SEND_STATE_ARRIVED = 2;
	public static final int MSG_SEND_STATE_FINISH = 3;
	public static final int MSG_SEND_STATE_SENDING = 4;

	public static final int CS_NEW_MESSAGE = 1;
	public static final int CS_RESET_TAB_IMG = 2;
	public static final int CS_REG_RESPONE = 3;
	public static final int CS_INFO_RESPONSE = 4;
	
	//系统助理cid
	public static final String SYS_ROBOT_ASSISTANE = "sys.robot.assistant";
	

	
	public static String SEND_FILE_dir;
	public static String SEND_FILE_name;
	public static String SEND_FILE_layout;
	public static String SEND_FILE_title;
	public static String SEND_FILE_text;
	
	public static Handler mSelectHandler = new FileSelectHandler();

	/**
	 * Registered CSInterface listeners; the Vector is raw, so elements are cast back on read, and
	 * duplicates are kept.
	 */
	private static Vector csInterfaces = new Vector();
	
	/**
	 * Checked flags handed to the multi-choice dialog in selectExperts; replaced with a new array
	 * each time that dialog is built.
	 */
	public static boolean[] mutiSelect ;

	/**
	 * Maps the profile keys of a server message onto friend_info columns and stamps loginCid with
	 * the current user; booleans online and cancall become 1 or 0, and islocked starts equal to
	 * iscs (saveUserInfo may override it).
	 */
	private static ContentValues buildUserValues(EzMessage data) {
		String cid = data.getKVData("cid").getString();
		String name = data.getKVData("name").getString();
		String mobile = data.getKVData("mobile").getString();
		String oid = data.getKVData("oid").getString();
		String oidName = data.getKVData("oidname").getString();
		String bid = data.getKVData("bid").getString();
		String bidName = data.getKVData("bidname").getString();
		String country = data.getKVData("country").getString();
		String city = data.getKVData("city").getString();
		String province = data.getKVData("province").getString();
		String actor = data.getKVData("actor").getString();
		String certa = data.getKVData("certa").getString();
		String certb = data.getKVData("certb").getString();
		String brief = data.getKVData("brief").getString();
		int support = data.getKVData("support").getInt32();
		int against = data.getKVData("against").getInt32();
		int gender = data.getKVData("sex").getInt32();
		boolean online = data.getKVData("online").getBoolean();
		boolean cancall = data.getKVData("cancall").getBoolean();
		boolean verify = data.getKVData("verify").getBoolean();
		byte[] image = data.getKVData("image").getBytes();
		String imageId = data.getKVData("imageid").getString();
		int iscs = data.getKVData("iscs").getInt32();
		ContentValues cv = new ContentValues();
		cv.put("loginCid", UserInfo.getMyCid());
		cv.put("cid", cid);
		cv.put("name", name);
		cv.put("mobile", mobile);
		cv.put("oidname", oidName);
		cv.put("bid", bid);
		cv.put("bidname", bidName);
		cv.put("country", country);
		cv.put("city", city);
		cv.put("province", province);
		cv.put("imageid", imageId);
		cv.put("actor", actor);
		cv.put("certa", certa);
		cv.put("certb", certb);
		cv.put("brief", brief);
		cv.put("verify", verify);
		cv.put("support", support);
		cv.put("against", against);
		cv.put("sex", gender);
		cv.put("oid", oid);
		cv.put("iscs", iscs);
		cv.put("islocked", iscs);
		if (online) {
			cv.put("online", 1);
		} else {
			cv.put("online", 0);
		}
		if (cancall) {
			cv.put("cancall", 1);
		} else {
			cv.put("cancall", 0);
		}
		cv.put("image", image);
		return cv;
	}

	/**
	 * 添加客服接口
	 * 
	 * @param csi
	 *            客服接口
	 */
	public static void regHandler(CSInterface csi) {
		// A null listener is ignored; registering the same one twice makes it receive each intent
		// twice.
		if (csi != null) {
			csInterfaces.add(csi);
		}
	}

	/**
	 * 取消客服接口
	 * 
	 * @param csi
	 *            客服接口
	 */
	public static void unregHandler(CSInterface csi) {
		if (csi != null) {
			csInterfaces.remove(csi);
		}
	}
	
	/**
	 * Stores a welcome text as a message received from the system assistant (isSend false, so the
	 * row's personCid is the assistant and type is 0), then opens the assistant's chat view.
	 */
	public static void genRecommedFriendMessage(){
		long time = System.currentTimeMillis();
		String text = "欢迎您推荐您的朋友使用本软件，您推荐的用户注册成功后将直接成为您的系统内好友。";
		Intent msgIntent = CustomService.createNewMessage(UserInfo.getMyCid(), text,
				time);
		msgIntent.putExtra("from", CustomService.SYS_ROBOT_ASSISTANE);
		CustomService.saveMessage(msgIntent, false, time);
		EzApp.showCSView(CustomService.SYS_ROBOT_ASSISTANE, "系统助理");
		msgIntent.putExtra("time", time+1);
		msgIntent.putExtra("text",(String) null);
	}

	/**
	 * Offers the intent to every listener in both lists without stopping early; the result is true
	 * if at least one receive call returned true. setMsgState passes null here, so listeners must
	 * accept a null intent.
	 */
	private static boolean dispatchToInterfaces(Intent intent) {
		boolean ret = false;
		for (int i = 0; i < csInterfaces.size(); i++) {
			if (((CSInterface) csInterfaces.elementAt(i)).receive(intent)) {
				ret = true;
			}
		}
		for (int i = 0; i < EzApp.app.mCSInterfaces.size(); i++) {
			if (((CSInterface)EzApp.app.mCSInterfaces.elementAt(i)).receive(intent)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Drops before creating, so any cached button data is lost whenever this runs.
	 */
	private static void createCroTable(){
		EzApp.db.execSQL("DROP TABLE IF EXISTS cro_table");
		EzApp.db.execSQL("CREATE TABLE IF NOT EXISTS cro_table "
				+ "(_id INTEGER PRIMARY KEY,"
				+ "cid TEXT,"
				+ "buttons BOLB," 
				+ "updateTime INTEGER," 
				+ "requestTime INTEGER);");
	}
	
	/**
	 * Drops before creating, so all stored messages are lost; checkCsTable only calls this through
	 * createTables when the schema version is behind.
	 */
	private static void createCsTable() {
		EzApp.db.execSQL("DROP TABLE IF EXISTS cs_table");
		EzApp.db.execSQL("CREATE TABLE IF NOT EXISTS cs_table " 
				+ "(_id INTEGER PRIMARY KEY,"
				+ "loginCid TEXT," 
				+ "target TEXT," 
				+ "fromcid TEXT,"
				+ "personCid TEXT," 
				+ "type INTEGER," 
				+ "state INTEGER," 
				+ "localTime INTEGER," 
				+ "time INTEGER," 
				+ "msg TEXT," 
				+ "image BOLB,"
				+ "imageurl\tTEXT," 
				+ "audio BOLB," 
				+ "audiourl\t\tTEXT," 
				+ "vedio BOLB," 
				+ "vediourl\tTEXT," 
				+ "custom BOLB," 
				+ "operate BOLB," 
				+ "view\tBOLB," 
				+ "btntype\tINTEGER,"
				+ "btnclicked\tINTEGER,"
				+ "buttons\tBOLB,"
				+ "validtype INTEGER" + 
				");");
	}

	/**
	 * Rebuilds every table this class uses; called from checkCsTable.
	 */
	private static void createTables() {
		createCsTable();
		createUserTable("friend_info");
		createUserTable("friend_info_search");
		createCroTable();
	}

	/**
	 * Inserts two fixed sample contacts into friend_info; the same ContentValues is reused, and
	 * every key of the first row is overwritten before the second insert.
	 */
	public static void createTestData() {
		EzTable fit = new EzTable("friend_info", "cid");
		ContentValues cv = new ContentValues();
		cv.put("cid", "test1");
		cv.put("name", "朋友甲");
		cv.put("mobile", "13888888888");
		cv.put("actor", "普通车友");
		cv.put("brief", "就是一个普通车友");
		cv.put("online", 1);
		cv.put("type", 0);
		fit.insertOrUpdate(cv, "test1");
		cv.put("cid", "test2");
		cv.put("name", "顾问甲");
		cv.put("mobile", "13500000000");
		cv.put("oidname", "飞马4S店");
		cv.put("country", "中国");
		cv.put("city", "北京");
		cv.put("actor", "特级维修师");
		cv.put("type", 1);
		cv.put("brief", "维修大赛冠军");
		cv.put("oid", "100001");
		cv.put("online", 1);
		cv.put("cancall", 1);
		fit.insertOrUpdate(cv, "test2");
	}

	/**
	 * 创建新信息Action，需要设置目标(target)，此Intent仅仅程序内使用
	 * 
	 * @param time
	 *            时间
	 * @param msg
	 *            内容
	 * @param target
	 *            目标
	 */
	public static Intent createNewMessage(String target, String msg, long time) {
		// No "from" extra is set here; handleNewMsg later fills it with the current user's cid,
		// which routes the message down the outgoing path.
		Intent ret = new Intent(ACTION_CS_MESSAGE);
		ret.putExtra("time", time);
		ret.putExtra("text", msg);
		ret.putExtra("target", target);
		return ret;
	}

	/**
	 * Shared schema for friend_info and friend_info_search; dropping first means each call empties
	 * the named table.
	 */
	public static void createUserTable(String table) {
		EzApp.db.execSQL("DROP TABLE IF EXISTS " + table);
		EzApp.db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ table
						+ " (_id INTEGER PRIMARY KEY," 
						+ "loginCid TEXT," 
						+ "cid TEXT,"
						+ "name TEXT," 
						+ "sex INTEGER," 
						+ "mobile TEXT," 
						+ "oid TEXT,"
						+ "oidName TEXT," 
						+ "bid TEXT," 
						+ "bidName TEXT," 
						+ "image BOLB,"
						+ "imageid TEXT," 
						+ "country TEXT," 
						+ "province TEXT," 
						+ "city TEXT,"
						+ "cancall INTEGER," 
						+ "actor TEXT," 
						+ "type INTEGER," 
						+ "online INTEGER,"
						+ "verify INTEGER," 
						+ "brief TEXT,"
						+ "certa TEXT," 
						+ "certb TEXT," 
						+ "support INTEGER,"
						+ "against INTEGER," 
						+ "iscs INTEGER,"
						+ "isfriend INTEGER," 
						+ "isappoint INTEGER,"
						+ "isblock INTEGER," 
						+ "isfollow INTEGER,"
						+ "isappointed INTEGER," 
						+ "isfollowed INTEGER,"
						+ "islocked INTEGER," 
						+ "detail INTEGER," 
						+ "deleteMark INTEGER" + 
						");");
	}

	/**
	 * Removes the contact row and every message exchanged with that cid for the current login;
	 * LIKE makes the cid match case-insensitive for ASCII letters and treats '%' or '_' in it as
	 * wildcards.
	 */
	public static void deleteFriendInfo(String cid) {
		EzApp.db.delete("friend_info", "loginCid LIKE '" + UserInfo.getMyCid()
				+ "' AND cid LIKE ?", new String[] { cid });
		EzApp.db.delete("cs_table", "loginCid LIKE '" + UserInfo.getMyCid()
				+ "' AND personCid LIKE ?", new String[] { cid });
	}

	/**
	 * Deletes only the message rows for the cid under the current login; the contact row stays.
	 */
	public static void deleteMessageOfCid(String cid) {
		EzApp.db.delete("cs_table", "personCid LIKE ? AND loginCid LIKE '"
				+ UserInfo.getMyCid() + "'", new String[] { String.valueOf(cid) });
	}


	/**
	 * Missing target or from both default to the current user, so a bare createNewMessage intent
	 * counts as sent by this user.
	 */
	public static void handleNewMsg(Intent intent) {
		if (intent.getStringExtra("target") == null) {
			intent.putExtra("target", UserInfo.getMyCid());
		}

		if (intent.getStringExtra("from") == null) {
			intent.putExtra("from", UserInfo.getMyCid());
		}

		// This value becomes the row's localTime, and setMsgState later finds the row by the same
		// value, so both must use the same number.
		long sendTime = System.currentTimeMillis();
		
		String target = intent.getStringExtra("target");
		String fromcid = intent.getStringExtra("from");

		// Outgoing case: from is me and target is someone else. Example with my cid "A": from "A",
		// target "B" takes this branch; from "A", target "A" falls to the next.
		if (fromcid.equalsIgnoreCase(UserInfo.getMyCid())
				&& !target.equalsIgnoreCase(UserInfo.getMyCid())) {
			intent.putExtra("time", sendTime);
			saveMessage(intent, true, sendTime);
			// Companion intent handed to sureSend, carrying the same time key and the SEND state,
			// so a state update can be matched back to this row.
			Intent intent1 = new Intent(ACTION_CS_SET_STATE);
			intent1.putExtra("time", sendTime);
			intent1.putExtra("state", CustomService.MSG_SEND_STATE_SEND);

			int ix = EzNet.sureSend(intent,intent1, 0, false);
			// A positive return from sureSend marks the saved row as SENDING; otherwise its state
			// stays 0.
			if (ix > 0) {
				setMsgState(sendTime, CustomService.MSG_SEND_STATE_SENDING);
			}
		} else if (fromcid.endsWith(UserInfo.getMyCid())) {
			saveMessage(intent, true, sendTime);
			setMsgState(sendTime, MSG_SEND_STATE_SEND);
		} else {
			// Incoming case: saved as received, then each message inside the "operate" value is
			// turned into an intent tagged with the sender's cid and run through the app's intent
			// handler; any failure there is printed and the message stays saved.
			saveMessage(intent, false, sendTime);
			try {
				EzValue operate = Tools.safeGetEzValueFromIntent(intent, "operate");
				if (operate != null) {
					EzMessage[] action = operate.getMessages();
					for (EzMessage em : action) {
						Intent ai = Tools.messageToIntent(em);
						ai.putExtra("remoteCid", fromcid);
						EzApp.app.intentDispose(ai);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only when the app is in front and some listener accepted the message does it get a bare
		// vibrate-only notification; in every other case the full unread-count notification is
		// shown.
		if (EzApp.currentActivity != null && EzActivity.SHOW_FRONT
				&& csInterfaces != null && csInterfaces.size() > 0
				&& dispatchToInterfaces(intent)) {
			int icoImg = 0;
			String tickerText = "";
			long when = System.currentTimeMillis();
			Notification notf = new Notification(icoImg, tickerText, when);
			if (EzApp.SYS.getParamBooleanValue(
					"SYS_MESSAGE_ZHENDONG", true)) {
				notf.defaults |= Notification.DEFAULT_VIBRATE;
			}
			EzApp.app.notificat(EzApp.getTagIntentId(), notf);
		}else{
			showNewMessageNotification(intent);
		}
		
	}

	/**
	 * Posts nothing when there are no unread received messages; otherwise the ticker shows the
	 * count (e.g. 3 unread gives "有3条新消息") and the body shows this message's text.
	 */
	private static void showNewMessageNotification(Intent data) {
		int icoImg = EzApp.app.getAppLogoId();
		int msgCount = newMessageCount();
		if(msgCount != 0){
			String tickerText = "有" + msgCount + "条新消息";
			long when = System.currentTimeMillis();
			Notification notf = new Notification(icoImg, tickerText, when);
			Intent notit =  EzApp.app.getIntentOfActivity();
			notit.setAction(CustomService.ACTION_CS_MESSAGE);
			// Tapping the notification opens the app's main activity with ACTION_CS_MESSAGE as its
			// action.
			PendingIntent pt = PendingIntent.getActivity(EzApp.app, 0, notit, 0);
			notf.setLatestEventInfo(EzApp.app, "新消息",data.getStringExtra("text"), pt);
	
			if (EzApp.SYS.getParamBooleanValue("SYS_MESSAGE_SOUND",
					true)) {
				notf.defaults |= Notification.DEFAULT_SOUND;
			}
			
			if (EzApp.SYS.getParamBooleanValue("SYS_MESSAGE_ZHENDONG", true)) {
				notf.defaults |= Notification.DEFAULT_VIBRATE;
			}
			
			NotificationManager nm = (NotificationManager) EzApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id of 0 means each new notification replaces the previous one.
			nm.notify(0, notf);
		}
	}

	/**
	 * Friend operations are sent as chat messages to the system assistant: the "|" code builds the
	 * remove-from-blacklist text, and receive routes it through handleNewMsg's outgoing path.
	 */
	public static void removeBlockFriend(String uid, String friendCid) {
		receive(getFriendOperateIntent("|", uid, friendCid));
	}

	/**
	 * An intent without an action returns true and does nothing; recognised actions return true
	 * after handling, and any other action returns false so the caller can try elsewhere.
	 */
	public static boolean receive(Intent intent) {
		if (intent.getAction() == null) {
			return true;
		}
		boolean ret = false;
		EzTent et = new EzTent(intent);

		if (et.isActionOf(ACTION_CS_MESSAGE)) {
			handleNewMsg(intent);
			ret = true;
		} else if (et.isActionOf(ACTION_CS_RESPONSE)) {
			EzApp.showToast(intent.getStringExtra("msg"));
			ret = true;
		} else if (et.isActionOf(ACTION_CS_NOTIFY)) {
			dispatchToInterfaces(intent);
			ret = true;
		} else if (et.isActionOf(ACTION_CS_REMOTE_OPERATE)) {
			String action = intent.getStringExtra("oaction");
			if (action != null && !action.equalsIgnoreCase("")) {
				intent.setAction(action);
				EzApp.app.intentDispose(intent);
			}
			ret = true;
		} else if (et.isActionOf("ez08.cs.pubinfo.update")) {
			EzValue pubInfo = Tools.safeGetEzValueFromIntent(intent,
					"pubinfo");
			if (pubInfo != null) {
				EzMessage data = pubInfo.getMessage();
				Bundle bundle = getFriendInfo(data.getKVData("cid").getString());
				if (bundle != null && bundle.getBoolean("isfriend")) {
					saveUserInfo("friend_info", bundle.getInt("type"), data);
				} else {
					saveUserInfo("friend_info_search", -1, data);
				}
			}
			ret = true;
		} else if (et.isActionOf(ACTION_CS_SENDFILE)) {
			String remoteCid = intent.getStringExtra("remoteCid");
			String filename = intent.getStringExtra("filename");
			byte[] content = intent.getByteArrayExtra("content");
			SDTools.saveRemoteFile(remoteCid, filename, content);
			ret = true;
		} else if (et.isActionOf(ACTION_CS_SET_STATE)) {
			long time = intent.getLongExtra("time", 0);
			int state = intent.getIntExtra("state", 0);
			// A missing or zero time is ignored, so no row is updated.
			if (time > 0) {
				setMsgState(time, state);
			}
			ret = true;
		} else if (et.isActionOf(ACTION_CS_CONFIG_RESPONSE)) {
			UserInfo.setCfgBundle(intent.getExtras());
			ret = true;
		} else if (et.isActionOf(ACTION_CS_RECOMMEND)) {
			recommend(intent.getStringExtra("mobile"), intent.getStringExtra("text"));
			ret = true;
		} else if(et.isActionOf(CustomService.ACTION_CS_CRO_FUNCTION_P)){
			String cid = intent.getStringExtra("targcid");
			EzValue buttonsV = Tools.safeGetEzValueFromIntent(intent, "buttons");
			// Buttons for the current user are kept only in memory; a missing value clears them.
			if(UserInfo.getMyCid().equalsIgnoreCase(cid)){
				if(buttonsV != null){
					EzMessage buttons[] = buttonsV.getMessages();
					EzApp.mMyAbilitys = buttons;
				}else{
					EzApp.mMyAbilitys = null;
				}
			}else{
				// Buttons for any other cid are serialised and stored in cro_table keyed by cid, a
				// null value storing null, and the listeners are told.
				byte[] buttons = null;
				if(buttonsV != null){
					buttons = buttonsV.valueToBytes();
				}
				long updateTime = intent.getLongExtra("updatetime", 0);
				
				EzTable table = new EzTable("cro_table","cid");
				ContentValues cv = new ContentValues();
				cv.put("cid", cid);
				cv.put("buttons", buttons);
				cv.put("updateTime", updateTime);
				table.insertOrUpdate(cv, cid);
				dispatchToInterfaces(intent);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * A null text or one shorter than 10 characters is replaced by the app's default
	 * recommendation text plus download address plus the current user's cid.
	 */
	public static void recommend(String mobile, String text) {
		if (text == null || text.length() < 10) {
			text = EzApp.RECOMMEND_CONTENT + EzApp.RECOMMEND_DOWNLOAD_ADDR
					+ UserInfo.getMyCid();
		}
		sendSMS(mobile, text);
	}

	/**
	 * Opens the system SMS composer with the recipient and body filled in; nothing happens if no
	 * activity is current, and a null mobile gives an empty recipient.
	 */
	public static void sendSMS(String mobile, String smsBody) {
		Activity activity = EzApp.currentActivity;
		if (activity != null) {
			Uri smsToUri = Uri
					.parse("smsto:" + (mobile == null ? "" : mobile));
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", smsBody);
			activity.startActivity(intent);
		}
	}

	/**
	 * Groups unread received messages by sender and returns the sender's cid only when exactly one
	 * sender has unread messages; e.g. unread from "X" only gives "X", unread from "X" and "Y"
	 * gives null.
	 */
	public static String newMessageCountDist() {
		String ret = null;
		Cursor c = EzApp.db
				.query("cs_table", new String[] { "personCid" },
						"loginCid LIKE '" + UserInfo.getMyCid()
								+ "' AND state = 0 AND type = 0", null,
						"personCid", null, null);
		if (c != null && c.getCount() == 1) {
			c.moveToFirst();

			ret = c.getString(c.getColumnIndex("personCid"));
		}
		if (c != null) {
			c.close();
		}
		return ret;
	}

	/**
	 * Counts unread received messages (state 0, type 0) for the current login; 0 if the query
	 * yields no cursor.
	 */
	public static int newMessageCount() {
		int ret = 0;
		Cursor c = EzApp.db.query("cs_table", null, "loginCid LIKE '"
				+ UserInfo.getMyCid() + "' AND state = 0 AND type = 0", null,
				null, null, null);
		if (c != null) {
			ret = c.getCount();

			c.close();
		}
		return ret;
	}

	/**
	 * Sends the "-" delete request through receive, then deletes the local contact row and
	 * messages for uid.
	 */
	public static void deleteFriend(String uid, String friendCid) {
		receive(getFriendOperateIntent("-", uid, friendCid));
		deleteFriendInfo(uid);
	}

	public static void blockFriend(String uid, String friendCid) {
		receive(getFriendOperateIntent("/", uid, friendCid));
	}

	/**
	 * Nothing is sent when the mobile number is missing, because the builder then returns null.
	 */
	public static void addCustom(String mobile, String name) {
		Intent intent = getAddCustomIntent(mobile, name);
		if (intent != null)
			receive(intent);
	}

	public static void addFriend(String mobile, String name) {
		Intent intent = getAddFriendIntent(mobile, name);
		if (intent != null)
			receive(intent);
	}

	/**
	 * Builds a message to the system assistant whose "operate" value wraps an addrelation request
	 * with relation "appointed"; returns null when mobile is null or empty.
	 */
	public static Intent getAddCustomIntent(String mobile, String name) {
		if (mobile != null && !mobile.equalsIgnoreCase("")) {
			Intent intent = new Intent(
					"ez08.cs.addrelation");
			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("relation", "appointed");

			// When a name is given, _name becomes the mobile in parentheses, so name "Li" and
			// mobile "139" give the text "邀请Li(139)为我的客户"; without a name the mobile-only text is
			// used.
			String _name = name;
			if(name== null || name.equalsIgnoreCase("")){
				_name="";
			}else{
				_name="("+mobile+")";
			}
			Intent intent2 = new Intent(ACTION_CS_MESSAGE);
			String text = "邀请手机号为" + mobile + "的用户为我的客户";
			if (name != null && !name.equalsIgnoreCase("")) {
				text = "邀请" + name + _name + "为我的客户";
			}
			intent2.putExtra("text", text);
			intent2.putExtra("target", CustomService.SYS_ROBOT_ASSISTANE);
			EzMessage em = Tools.intentToMessage(intent);
			EzValue ev = new EzValue(new EzMessage[] { em });
			intent2.putExtra("operate", ev);
			return intent2;
		}
		return null;
	}

	/**
	 * Same shape as getAddCustomIntent but with relation "friend" and friend-request texts.
	 */
	public static Intent getAddFriendIntent(String mobile, String name) {
		if (mobile != null && !mobile.equalsIgnoreCase("")) {
			Intent intent = new Intent(
					"ez08.cs.addrelation");
			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("relation", "friend");		
			String _name = name;
			if(name== null || name.equalsIgnoreCase("")){
				_name="";
			}else{
				_name="("+mobile+")";
			}
			Intent intent2 = new Intent(ACTION_CS_MESSAGE);
			String text = "邀请手机号为" + mobile + "的用户为好友";
			if (name != null && !name.equalsIgnoreCase("")) {
				text = "邀请" + name + _name + "为好友";
			}
			intent2.putExtra("text", text);
			intent2.putExtra("target", CustomService.SYS_ROBOT_ASSISTANE);
			EzMessage em = Tools.intentToMessage(intent);
			EzValue ev = new EzValue(new EzMessage[] { em });
			intent2.putExtra("operate", ev);
			return intent2;
		}
		return null;
	}

	/**
	 * optName is the operation code ("/" block, "|" unblock, "-" delete); any other code gets no
	 * text. The operate value is stored as bytes, which is the form saveMessage reads back with
	 * getByteArrayExtra.
	 */
	public static Intent getFriendOperateIntent(String optName, String uid,
			String friendCid) {
		Intent ret = new Intent(ACTION_CS_MESSAGE);
		if ("/".equalsIgnoreCase(optName)) {
			ret.putExtra("text", "将 " + friendCid + "加入黑名单");
		} else if ("|".equalsIgnoreCase(optName)) {
			ret.putExtra("text", "将 " + friendCid + "移出黑名单");
		} else if ("-".equalsIgnoreCase(optName)) {
			ret.putExtra("text", "将 " + friendCid + "从好友删除");
		}
		ret.putExtra("target", SYS_ROBOT_ASSISTANE);
		Intent opt = new Intent("ez08.cs.myfriend.operate");
		opt.putExtra("targcid", uid);
		opt.putExtra("operate", optName);
		EzMessage em = Tools.intentToMessage(opt);
		EzValue ev = new EzValue(new EzMessage[] { em });
		ret.putExtra("operate", ev.valueToBytes());
		return ret;
	}

	/**
	 * Inserts or updates a minimal friend row keyed by cid, marked as a friend and with islocked
	 * 1.
	 */
	public static void saveFriendInfo(String name, String cid, String mobile,
			String imageid, String brief) {
		ContentValues cv = new ContentValues();
		cv.put("loginCid", UserInfo.getMyCid());
		cv.put("cid", cid);
		cv.put("name", name);
		cv.put("mobile", mobile);
		cv.put("imageid", imageid);
		cv.put("brief", brief);
		cv.put("isfriend", 1);
		cv.put("islocked", 1);
		EzTable table = new EzTable("friend_info", "cid");
		table.insertOrUpdate(cv, cid);
	}

	/**
	 * isSend chooses the counterpart and direction: sent rows take the target and type 1, received
	 * rows take from and type 0. If the counterpart is null nothing is stored.
	 */
	public static void saveMessage(Intent intent, boolean isSend, long localTime) {
		ContentValues cv = new ContentValues();
		cv.put("loginCid", UserInfo.getMyCid());
		String personCid = null;
		if (isSend) {
			personCid = intent.getStringExtra("target");
			cv.put("type", 1);
		} else {
			personCid = intent.getStringExtra("from");
			cv.put("type", 0);
		}
		if (personCid != null) {
			// Robot cids other than the assistant drop their first 10 characters, e.g.
			// "sys.robot.abc" is stored as "abc"; the assistant's cid is kept whole.
			if (personCid.startsWith("sys.robot")
					&& (!personCid.equalsIgnoreCase(CustomService.SYS_ROBOT_ASSISTANE))) {
				personCid = personCid.substring(10);
			}
			cv.put("personCid", personCid);
			
			// Makes sure a friend_info row exists for the counterpart, inserting a bare one with
			// only cid and loginCid when none matches; this lookup does not filter by loginCid.
			Cursor cr = EzApp.db.query("friend_info", new String[]{"cid"}, "cid LIKE ?", new String[]{personCid}, null, null, null);
			if(cr!=null){
				if(cr.getCount()<=0){
					ContentValues values = new ContentValues();
					values.put("cid", personCid);
					values.put("loginCid",UserInfo.getMyCid());
					EzApp.db.insert("friend_info", "cid", values);
				}
				cr.close();
			}
			
			
			cv.put("target", intent.getStringExtra("target"));
			String fromcid = intent.getStringExtra("from");
			if(fromcid==null){
				fromcid = UserInfo.getMyCid();
			}
			cv.put("fromcid", fromcid);
			cv.put("localTime", localTime);
			// "time" comes from the intent, while localTime is the caller's value used later by
			// setMsgState to find the row.
			cv.put("time", intent.getLongExtra("time", 0));
			cv.put("state", 0);

			String text = intent.getStringExtra("text");
			if (text != null) {
				cv.put("msg", text);
			}

			byte[] image = intent.getByteArrayExtra("image");
			if (image != null) {
				cv.put("image", image);
			}
			String imageurl = intent.getStringExtra("imageurl");
			if (imageurl != null) {
				cv.put("imageurl", imageurl);
			}

			byte[] audio = intent.getByteArrayExtra("audio");
			if (audio != null) {
				cv.put("audio", audio);
			}
			String audiourl = intent.getStringExtra("audiourl");
			if (audiourl != null) {
				cv.put("audiourl", audiourl);
			}

			byte[] vedio = intent.getByteArrayExtra("vedio");
			if (vedio != null) {
				cv.put("vedio", vedio);
			}
			String vediourl = intent.getStringExtra("vediourl");
			if (vediourl != null) {
				cv.put("vediourl", vediourl);
			}

			byte[] custom = intent.getByteArrayExtra("custom");
			if (custom != null) {
				cv.put("custom", custom);
			}

			byte[] operate = intent.getByteArrayExtra("operate");
			if (operate != null) {
				cv.put("operate", operate);
			}

			byte[] view = intent.getByteArrayExtra("view");
			if (view != null) {
				cv.put("view", view);
			}

			int btntype = intent.getIntExtra("btntype",0);
			cv.put("btntype", btntype);
			
			EzValue buttons = Tools.safeGetEzValueFromIntent(intent,"buttons");
			if(buttons != null){
				cv.put("buttons", buttons.valueToBytes());
			}
			
			int validtype = intent.getIntExtra("validtype",0);
			cv.put("validtype", validtype);
			

			// Media, custom, operate and view blobs are stored only when present as byte arrays;
			// buttons are serialised from an EzValue.
			EzApp.db.insert("cs_table", "target", cv);
		}
	}

	/**
	 * Updates an existing friend_info row with full profile and relation flags and sets detail to
	 * 1, which is what lets getFriendInfo return the relation flags; nothing is inserted if no row
	 * has this cid.
	 */
	public static void saveUserDetailInfo(EzMessage info) {
		if (info != null) {
			String cid = info.getKVData("cid").getString();
			ContentValues cv = buildUserValues(info);
			boolean isfriend = info.getKVData("isfriend").getBoolean();
			boolean isblock = info.getKVData("isblock").getBoolean();
			boolean isappoint = info.getKVData("isappoint").getBoolean();
			boolean isappointed = info.getKVData("isappointed").getBoolean();
			boolean isfollow = info.getKVData("isfollow").getBoolean();
			boolean isfollowed = info.getKVData("isfollowed").getBoolean();
			cv.put("loginCid", UserInfo.getMyCid());
			if (isfriend) {
				cv.put("isfriend", 1);
			} else {
				cv.put("isfriend", 0);
			}
			if (isblock) {
				cv.put("isblock", 1);
			} else {
				cv.put("isblock", 0);
			}
			if (isappoint) {
				cv.put("isappoint", 1);
			} else {
				cv.put("isappoint", 0);
			}
			if (isappointed) {
				cv.put("isappointed", 1);
			} else {
				cv.put("isappointed", 0);
			}
			if (isfollow) {
				cv.put("isfollow", 1);
			} else {
				cv.put("isfollow", 0);
			}
			if (isfollowed) {
				cv.put("isfollowed", 1);
			} else {
				cv.put("isfollowed", 0);
			}
			cv.put("detail", 1);
			EzApp.db.update("friend_info", cv, "cid LIKE ?",
					new String[] { cid });
		}
	}

	/**
	 * Mark-and-sweep for the relation lists: every row is first marked 0, each list re-saves its
	 * members with mark 1, then rows of that relation still marked 0 are deleted. A list absent
	 * from the intent leaves its rows untouched.
	 */
	public static void saveUserInfo(Intent intent) {
		ContentValues cv = new ContentValues();
		cv.put("deleteMark", 0);
		EzApp.db.update("friend_info", cv, null, null);

		EzValue friends = Tools.safeGetEzValueFromIntent(intent,
				"friends");
		if (friends != null) {
			saveUserInfo("friend_info", 0, friends);
			EzApp.db.delete("friend_info",
					"isfriend = 1 AND deleteMark = 0", null);
		}

		EzValue appointed = Tools.safeGetEzValueFromIntent(intent,
				"appointed");
		if (appointed != null) {
			saveUserInfo("friend_info", 1, appointed);
			EzApp.db.delete("friend_info",
					"isappointed = 1 AND deleteMark = 0", null);
		}

		EzValue appoint = Tools.safeGetEzValueFromIntent(intent,
				"appoint");
		if (appoint != null) {
			saveUserInfo("friend_info", 2, appoint);
			EzApp.db.delete("friend_info", "isappoint = 1 AND deleteMark = 0",
					null);
		}
	}

	/**
	 * islocked is forced to 100 for the current user and 99 for the system assistant, which keeps
	 * both out of selectExperts' "islocked < 99" query. type 0, 1 and 2 set isfriend, isappointed
	 * and isappoint; any other type sets no flag.
	 */
	public static void saveUserInfo(String table, int type, EzMessage data) {
		String cid = data.getKVData("cid").getString();
		ContentValues cv = buildUserValues(data);
		cv.put("loginCid", UserInfo.getMyCid());
		cv.put("deleteMark", 1);
		
		if (cid.equalsIgnoreCase(UserInfo.getMyCid())) {
			cv.put("islocked", 100);
		}else if(cid.equalsIgnoreCase(CustomService.SYS_ROBOT_ASSISTANE)){
			cv.put("islocked", 99);
		}
		
		switch (type) {
		case 0:
			cv.put("isfriend", 1);
			break;
		case 1:
			cv.put("isappointed", 1);
			break;
		case 2:
			cv.put("isappoint", 1);
			break;
		default:
			break;
		}
		EzTable fit = new EzTable(table, "cid");
		fit.insertOrUpdate(cv, cid);
	}

	/**
	 * With null infos, rows of the given type are deleted, or all rows when type is negative.
	 * Otherwise rows of that type are marked 0, each message is saved with mark 1, and rows still
	 * marked 0 are removed; any exception is printed and stops the rest of the sweep.
	 */
	public static void saveUserInfo(String table, int type, EzValue infos) {
		if (infos == null) {
			if (type >= 0) {
				EzApp.db.delete(table, "type = " + type, null);
			} else {
				EzApp.db.delete(table, null, null);
			}
		} else {
			try {
				ContentValues cv = new ContentValues();
				cv.put("deleteMark", 0);
				EzApp.db.update(table, cv, "type = " + type, null);
				EzMessage[] ems = infos.getMessages();
				for (EzMessage em : ems) {
					saveUserInfo(table, type, em);
				}
				EzApp.db.delete(table, "deleteMark = 0 AND type = " + type,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the row by localTime for the current login, then dispatches null to the listeners as a
	 * refresh signal.
	 */
	public static void setMsgState(long time, int state) {
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		EzApp.db.update("cs_table", cv, "loginCid LIKE '"
				+ UserInfo.getMyCid() + "' AND localTime = " + time, null);
		dispatchToInterfaces((Intent)null);
	}
	
	/**
	 * Marks every received message from cid as read (state 1), so newMessageCount no longer counts
	 * them, then tells the listeners with SET_ALL_READ.
	 */
	public static void setAllReadWithCid(String cid){
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		EzApp.db.update("cs_table", cv, "(personCid like ?) AND type=0 AND loginCid LIKE '" + UserInfo.getMyCid()+"'", new String[]{String.valueOf(cid)});
		
		Intent intent = new Intent(SET_ALL_READ);
		intent.putExtra("cid", cid);
		dispatchToInterfaces(intent);
	}
	
	/**
	 * Looks in friend_info for the current login first and falls back to friend_info_search with
	 * no login filter. Returns null for a null or empty cid or when neither table has the row.
	 */
	public static Bundle getFriendInfo(String cid) {
		Bundle ret = null;
		if (cid != null && !cid.equalsIgnoreCase("")) {
			Cursor c = EzApp.db
					.query("friend_info",
							null,
							"loginCid LIKE '" + UserInfo.getMyCid()
									+ "' AND cid LIKE ?", new String[] { cid },
							null, null, null);
			// Amounts to: a cursor exists and has at least one row.
			boolean hasResult = c != null && ( (c==null) || c.getCount() > 0);
			if (!hasResult) {
				if (c != null) {
					c.close();
				}
				try {
					c = EzApp.db.query("friend_info_search", null,
							"cid LIKE ?", new String[] { cid }, null, null,
							null);
					// Rows from the search table leave hasResult false, so relation flags are
					// never read from them.
					hasResult = false;
				} catch (Exception e) {

				}
			}
			if (c != null) {
				if (c.moveToFirst()) {
					ret = new Bundle();
					ret.putString("name",
							c.getString(c.getColumnIndex("name")));
					ret.putString("cid", cid);
					ret.putString("imageid",
							c.getString(c.getColumnIndex("imageid")));
					ret.putString("mobile",
							c.getString(c.getColumnIndex("mobile")));
					ret.putString("imageid",
							c.getString(c.getColumnIndex("imageid")));
					ret.putString("oidName",
							c.getString(c.getColumnIndex("oidName")));
					ret.putString("oid",
							c.getString(c.getColumnIndex("oid")));
					ret.putString("country",
							c.getString(c.getColumnIndex("country")));
					ret.putString("province",
							c.getString(c.getColumnIndex("province")));
					ret.putString("city",
							c.getString(c.getColumnIndex("city")));
					ret.putString("brief",
							c.getString(c.getColumnIndex("brief")));
					ret.putInt("sex", c.getInt(c.getColumnIndex("sex")));
					ret.putInt("type", c.getInt(c.getColumnIndex("type")));
					ret.putBoolean("iscs",c.getInt(c.getColumnIndex("iscs")) > 0);
					// Relation flags are added only for friend_info rows whose detail column is
					// set, which saveUserDetailInfo does.
					if (hasResult) {
						if (c.getInt(c.getColumnIndex("detail")) > 0) {
							ret.putBoolean("detail", true);
							ret.putBoolean("isfriend",
									c.getInt(c.getColumnIndex("isfriend")) > 0);
							ret.putBoolean("isblock",
									c.getInt(c.getColumnIndex("isblock")) > 0);
							ret.putBoolean(
									"isappoint",
									c.getInt(c.getColumnIndex("isappoint")) > 0);
							ret.putBoolean(
									"isappointed",
									c.getInt(c
											.getColumnIndex("isappointed")) > 0);
							ret.putBoolean(
									"isfollow",
									c.getInt(c.getColumnIndex("isfollow")) > 0);
							ret.putBoolean(
									"isfollowed",
									c.getInt(c
											.getColumnIndex("isfollowed")) > 0);
						}
					}
				}

				c.close();
			}
		}
		return ret;
	}

	/**
	 * The stored version acts as the schema version: a stored 0 rebuilds every table, which erases
	 * their data, and then stores 10; a stored 10 or more does nothing.
	 */
	public static void checkCsTable() {
		if (10 > EzApp.SYS.getParamIntValue("param_cs_version", 0)) {
			Log.i("CustomService", "重建交流信息表");
			createTables();
			EzApp.SYS.setParamValue("param_cs_version", 10);
		}
	}


	/**
	 * Wraps a "查看" button whose command shows the file with the given layout from the ez08_receive
	 * folder of the current user's cid, sends the file with that button through SDTools, then
	 * opens the chat view for targCid.
	 */
	public static void sendFileToCid(String targCid, String fromCid,
			String name, String layout, String text, String title) {
			Intent imageIntent = new Intent("ez08.show.set.layout");
			imageIntent.putExtra("layout", layout);
			imageIntent.putExtra("fileName", name);
			imageIntent.putExtra("dir", "ez08_receive/" + UserInfo.getMyCid());
			imageIntent.putExtra("title", title);
			Intent viewButtonIntent = new Intent();
			viewButtonIntent.putExtra("text", "查看");
			viewButtonIntent.putExtra("cmd", new EzValue(
					new EzMessage[] { Tools.intentToMessage(imageIntent) }));
			
			SDTools.sendFileToCid(fromCid, name, targCid,text,new EzMessage[]{ Tools.intentToMessage(viewButtonIntent)});
			EzApp.showCSView(targCid);
	
	}

	/**
	 * Goes through receive so the text is saved and sent by handleNewMsg's outgoing path.
	 */
	public static void sendSmapleMessage(String target, String text) {
		long sendTime = System.currentTimeMillis();
		Intent msgIntent = CustomService.createNewMessage(target, text, sendTime);
		receive(msgIntent);
	}
	
	/**
	 * Lists contacts with islocked below 99, so the current user (100) and the system assistant
	 * (99) are left out. The result reaches handler under the given tag: an empty message when the
	 * query gives no cursor, and an empty id array when there are no rows.
	 */
	public static void selectExperts(final int tag,final Handler handler,final boolean mSingle){ 
		String[] proj = new String[] { "name, cid"};
		String selection = "islocked < 99";
		String order = null;
		
		Cursor fc = EzApp.db.query("friend_info", proj, selection, null, null, null, order);
		
		if(fc == null){
			handler.obtainMessage(tag).sendToTarget();
			return;
		}
		
		String[] items = null;
		String[] ids = null;
		int count = fc.getCount();
		
		if(count >= 0){
			items = new String[count];
			ids = new String[count];
			int i = 0;
			// ids and items are filled in step so index i in the dialog maps to the cid at ids[i].
			while (fc.moveToNext()) {
				ids[i] = fc.getString(fc.getColumnIndex("cid"));
				items[i] = fc.getString(fc.getColumnIndex("name"));
				i++;
			}
		}else{
			items = null;
			ids = null;
		}
		
		
		
		if(count > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EzApp.currentActivity);
			builder.setTitle("请选择顾问");
			builder.setNegativeButton("取消", new NoOpClickListener());
			if(mSingle){
				builder.setItems(items, new SingleChoiceListener(handler,tag,ids));
			}else{
				// A single candidate starts checked so it can be confirmed directly; otherwise all
				// start unchecked.
				mutiSelect = new boolean[items.length];
				if(items.length == 1){
					mutiSelect[0] = true;
				}
				builder.setMultiChoiceItems(items, mutiSelect, new MultiChoiceListener());
				builder.setPositiveButton("确定", new MultiSelectConfirmListener(ids,handler,tag));
			}
			
			builder.create().show();
		}else{
			handler.obtainMessage(tag,ids).sendToTarget();
		}
	}

	/**
	 * Shows a prompt with a query-experts button and a cancel button.
	 */
	static void showNoExpertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		builder.setTitle("提示");
		builder.setMessage("您尚未选择专家做您的顾问？");
		builder.setPositiveButton("查询专家", new NoOpClickListener());
		builder.setNegativeButton("取消", new NoOpClickListener());
		builder.show();
	}

}
