/*
 * Application base that holds process-wide static state (current activity, context, database,
 * system parameters, user ids) and routes intents. onCreate starts EzService, opens the writable
 * database and calls init, which loads protocol definitions, restores user info and parameters,
 * creates tables and drops expired files in one transaction, then initializes the network manager.
 * intentDispose prepares each intent against the current frame and shows ez08.show actions through
 * the current activity. Other intents go to the subclass hook and then the net, subscribe and
 * custom-service receivers, and any intent none of them handles is broadcast. Most display helpers
 * do nothing without a current activity, because all display goes through it.
 */
package com.ez08.support;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;

import com.ez08.support.cs.CustomService;
import com.ez08.support.database.DatabaseHelper;
import com.ez08.support.database.EzRes;
import com.ez08.support.database.FileAdapter;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.SubscribeManager;
import com.ez08.support.net.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public abstract class EzApp extends Application{
	public static String  RECOMMEND_CONTENT;
	public static String RECOMMEND_DOWNLOAD_ADDR;
	
	private static String appName;
	/**
	 * Stores the name in the static field and also persists it as the mCurrentAppName system
	 * parameter, so SYS must already exist (init creates it).
	 */
	public static void setCurrentAppName(String mAppName){
		
		Log.e(logTag,"重设appName = " + mAppName);
		EzApp.appName = mAppName;
		SYS.setParamValue("mCurrentAppName", mAppName);
	}
	public static String curAppName(){
		return appName;
	}
	/**
	 * ATTRS
	 */
	public static boolean DEBUG = true;
	public static boolean NET_DEBUG = true ;
	public static boolean SHOW_DEBUG = true;
	public static boolean MENU_EXIT = false;	//是否显示退出菜单项
	private static String logTag = "EzApp";
	
	public static final String EZ_NAMESPACE = "http://www.ez08.com/apk/res/ez08";
	
	//通用布局名称
    public static String COMPANY_DETAIL_LAYOUT = "company_info.xml";  //公司详细介绍信息
    public static String FRIEND_DETAIL_LAYOUT = "friend_detail.xml";  //个人名片信息
    public static boolean NO_FRIEND = false;				//认识好友功能显示
    
	/**********************************/
    /** 接口方式. 通过网络接收的，先询问
    */
	/** 是否需要联网 */
	public abstract boolean needNet(Intent msg);

	/** 是否需要用户登陆*/
	public abstract boolean needLogin(Intent msg);
	
	/**APP 系统重启时候的应急服务.不满足的条件的情况下要求重新连接.*/
	public abstract void getConnectIntent(Intent msg);
	
	/** 系统接收到各型消息后的处理句柄.是业务实现放钩子处 */
	protected abstract boolean execHandler(Intent msg);
	
	/** * APP LOGO */
	public abstract int getAppLogoId();
	/**********************************/
	
	
	/** * 主程序句柄*/
	public static EzApp app = null;
	
	public static EzActivity currentActivity;
	
	/** * 客户ID
	*/
	public static String tid = null;
	
	/** * 程序标志ID
	*/
	public static String mMyCid = null;
	
	/**
	 * Key for View.setTag under which the click handlers store the intent that onTagClick later
	 * raises.
	 */
	public static int mTagIntentId;
	public static int getTagIntentId(){
		return mTagIntentId;
	}
	
	public static Context zContext;
	/** * 客户初始连接首个语句串
	*/
	public static String UserId = null;
	public static int UserIdType;
	
	public static int USER_ID_TYPE_MOBILE = 0;
	public static int USER_ID_TYPE_EMAIL = 1;
	
	public static String mMyAuthMobile = null;
	
	public static String mSrcBid;
	public int mTagParamId;
	public int getTagParamId(){
		return mTagParamId;
	}
    public static boolean mRestoredView = false;
    public static EzMessage[] mMyAbilitys;
    public static SubApp MAIN_APP;		//主App
    public static String MAIN_APP_NAME;
	public static final String ADD_MAIN_SHORT_CUT_OK = "ADD_MAIN_SHORT_CUT_OK";
	/** * 数据库操作句柄
	*/
	public static SQLiteDatabase db = null;
	/**
	 * True only while init runs.
	 */
	public boolean onInit = false;
	
	public Vector mCSInterfaces = new Vector();
	/**
	 * * 系统参数管理器.
	*/
	public static EzSys SYS;
	/** * 通信网络管理器*/
	
	public NetManager netManager;
	
	private DatabaseHelper databaseHelper;
	
	/** * 文件数据库管理器*/
	public FileAdapter fileAdapter;
	
	public static Intent AGREE_INTENT;
	
	/**
	 * Asks the launcher's favorites provider for a row titled shortCutName, using the older
	 * launcher URI below SDK 8 and the launcher2 URI otherwise; any matching row counts as
	 * present, and a null cursor gives false.
	 */
	public static boolean isShortCutOk(String shortCutName){
		boolean result = false;
		Cursor cursor = EzApp.zContext.getContentResolver().query(Uri.parse(Build.VERSION.SDK_INT < 8 ? "content://com.android.launcher.settings/favorites?notify=true" : "content://com.android.launcher2.settings/favorites?notify=true"), new String[]{"title", "iconResource"}, "title=?", new String[]{shortCutName}, null);
		if(cursor != null && cursor.getCount() > 0){
			result = true;
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		return result;
	}
	/**
	 * 事件分派链条
	 * @param it 事件INTENT
	 * @return 事件是否已经处理
	 */
	public boolean handlerChain(Intent it){
		
		boolean handler = false;
		// The subclass hook always runs first, even if a receiver below would also take the
		// intent.
		handler = execHandler(it);
		// Receivers are tried in order net, subscribe, custom service, stopping at the first that
		// returns true.
		boolean received = NetManager.receive(it)||SubscribeManager.receive(it)||CustomService.receive(it);
		return handler || received;
	}
	
	/**
	 * * 显示INTENT
	*/
	public static boolean showIntent(Intent it) {
		boolean shown = false;
		
		// With no current activity nothing is shown and false is returned.
		if (currentActivity == null)
			return shown;

		if (currentActivity != null) {
			shown = currentActivity.showIntent(it);
		}
		return shown;
	}

	public static void showIntentD(Intent it) {

		if (currentActivity != null) {
			currentActivity.raiseIntent(it, null);
		}


	}
	
	public static int netRequest(Intent req,int mCSId){
		return EzNet.Request(req, null, 0, mCSId, true,0,false);
	}

	public static void showIntents(Vector itVec) {

		Intent it;
		for (int i = 0; i < itVec.size(); i++) {
			it = (Intent) itVec.get(i);
			EzApp.showIntent(it);
		}

	}
	
	/**
	 * * 创建并显示对话框
	*/
	public static boolean createAndShowDialog(AlertDialog.Builder ad) {
		// Only posts the builder to the activity's dialog handler, so true means queued, not yet
		// displayed.
		boolean shown = false;
		if(EzApp.currentActivity != null){
			EzApp.currentActivity.mDialogHandler.obtainMessage(0,ad).sendToTarget();
			shown = true;
		}
		return shown;
		
	}
	
	/**
	 * * 显示LAYOUT VIEW ID.
	*/
	public static void showLayout(String layout, String title) {
		Intent it = null;
		// A null or empty layout name does nothing.
		if (layout != null && !layout.equalsIgnoreCase("")) {
			it = EzRes.getIntent("layout:" + layout);
			it.putExtra("title", title);
			EzApp.showIntent(it);
		}
	}

	public static void showCSView(String name) {
		showCSView(name, null);
	}

	public static void showCSView(String cid, String name) {

		Intent it = new Intent("ez08.show.set.layout");
		it.putExtra("layout", "cs_general_layout.xml");
		it.putExtra("cid", cid);
		it.putExtra("name", name);

		EzApp.showIntent(it);
	}

	public static void showToast(String msg) {

		Intent it = new Intent("ez08.show.toast");
		it.putExtra("msg", msg);

		EzApp.showIntent(it);

	}

	/**
	 * 显示提示信息，通过弹出窗口或聊天窗口显示
	 * 
	 * @param msg
	 *            提示信息内容
	 */
	public static void showPrompt(String msg) {
		// With an activity the text appears as a prompt dialog; otherwise it is delivered to
		// CustomService as a chat message from the assistant sender.
		if (EzApp.currentActivity != null) {
			Intent info = new Intent("ez08.show.dailog.prompt");
			info.putExtra("msg", msg);
			showIntentD(info);
		} else {

			Intent it = new Intent("ez08.cs.message");
			it.putExtra("text", msg);
			it.putExtra("from", "sys.robot.assistant");

			CustomService.receive(it);
		}

	}
	
	/**
	 * 发送短信
	 * @param phoneNumber 接收人号码
	 * @param message 短信内容
	 * @param pi 发送结果回调
	 */
	public static void sendSMSMessage(String phoneNumber, String message, PendingIntent pi) {

	    // A null number sends nothing; pi receives the sent result and no delivery callback is
	    // registered.
	    if (phoneNumber != null){
		    SmsManager sms = SmsManager.getDefault();
		    sms.sendTextMessage(phoneNumber, null, message, pi, null);
	    }

	}
	
	/**
	 * 事件处理：显示、分派给处理链，未处理则广播
	*/
	public boolean intentDispose(Intent it) {

		boolean r;

		// A null intent counts as handled.
		if (it == null) {
			r = true;
		} else {
			if (currentActivity != null) {
				// The prepared intent may be a different object, so every later step uses the
				// returned one.
				it = SYS.intentPrepare((View) currentActivity.mCurrentAppFrame, it, "D");
			}
			SYS.setSysParam(it);

			// ez08.show actions count as handled even when showIntent reports nothing was shown,
			// so they never reach the chain or the broadcast.
			if (it.getAction().startsWith("ez08.show")) {
				showIntent(it);
				r = true;
			} else {
				r = false;
			}

			if (!r) {
				r = handlerChain(it);
			}

			if (!r) {
				sendBroadcast(it);
			}

			// Runs whatever the outcome above, so any intent carrying a positive subid also
			// updates subscribed data.
			if (it.getIntExtra("subid", 0) > 0) {
				SubscribeManager.dataUpdate(it);
			}
		}
		return r;
	}
	
	@Override
	public void onCreate() {
		Log.i(logTag, "APP IS CREATED........!");
		Log.i(logTag, "pakageName = :" + getPackageName());
		super.onCreate();
		// Set before init so static helpers that use app or zContext work during initialization.
		app = this;

		zContext = getApplicationContext();
		Intent intent = new Intent(zContext, EzService.class);
		startService(intent);
		// The database is named after the package; init needs db open before it runs.
		databaseHelper = new DatabaseHelper(getApplicationContext(), this.getPackageName());
		db = databaseHelper.getWritableDatabase();
		
		init();
	}

	/**
	 * 程序退出
	 */
	public void ezExit() {

		// Parameters are saved before System.exit, which ends the process at once; anything not
		// saved by then is lost.
		stopService(new Intent(this, EzService.class));
		if (EzApp.currentActivity != null)
			EzApp.currentActivity.finish();
		NetManager.disConnect();
		SYS.saveParam();
		EzViewCreater.clear();
		System.exit(0);
	}
	
    private void createTables() {

    	CustomService.checkCsTable();
    	db.execSQL("CREATE TABLE IF NOT EXISTS ezlog (_id INTEGER PRIMARY KEY,time TEXT,tag TEXT,info TEXT);");
    	db.execSQL("CREATE TABLE IF NOT EXISTS ezfiles (id INTEGER PRIMARY KEY,name TEXT,expire INTEGER,content BLOB);");

	}
    
	public void init() {

		onInit = true;
		EzMessageFactory.initProto();
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		fileAdapter = new FileAdapter(db);
		UserInfo.restore();
		
		SYS = new EzSys();
		SYS.readParam();
		
		// Table creation and the cleanup of expired files are committed together.
		db.beginTransaction();
		createTables();
		
		fileAdapter.clearExpired();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		
		UserId = SYS.getParamStringValue("UserId", null);
		// -1 when no id type was stored.
		UserIdType = SYS.getParamIntValue("UserIdType", -1);
		mMyAuthMobile = SYS.getParamStringValue("mMyAuthMobile", null);
		SYS.deleteParam("mMyLogonMobile");
		NetManager.Init();
		onInit = false;
		ezLog(logTag, "初始化完成." + new Date());
	}
	
	public void cdClick(View view) {
		
		// The content description names an EzPage intent; if it resolves, it replaces the intent
		// stored under the tag key, otherwise onTagClick raises whatever intent was stored there
		// before.
		Intent intent = EzPage.getIntent((String) view.getContentDescription());
		
		if (intent != null)
			view.setTag(getTagIntentId(), intent);
		
		onTagClick(view);
	}
	
	public void tagClick(View view) {
		
		// Same as cdClick but the intent name is the view's tag.
		Intent intent = EzPage.getIntent((String) view.getTag());
		
		if (intent != null)
			view.setTag(getTagIntentId(), intent);
		onTagClick(view);
	}
	
	public void onTagClick(View view) {
		
		Intent intent = (Intent) view.getTag(getTagIntentId());
		
		if ((intent != null) && (currentActivity != null)) {
			currentActivity.raiseIntent(intent, view);
		}
	}
	
	public static void stopNetProgress() {
		if(EzApp.currentActivity != null){
			if(EzApp.currentActivity.mCurrentAppFrame != null)
				EzApp.currentActivity.mCurrentAppFrame.stopNetProgress();
		}
	}
	
	public static final boolean ALWAYS_NOTIFICATION = false;
	
	public static void notificat(int tip,Notification nt)
	{
		// Uses mNM, which init sets, so this fails before init.
		app.mNM.notify(tip,nt);
	}
	
	public static void resetNotificat()
	{
		app.mNM.cancelAll();
	}
	
	public void doDebug(Intent it) {

		EzTent tent = new EzTent(it);

		// The page_param branch does nothing.
		if (tent.isActionOf("debug.show.page_param")) {
			
		} else if (tent.isActionOf("debug.show.sys_param")) {
			// Prints each system parameter's name, string value and expiry to standard output.
			Iterator itr = SYS.mParamMap.keySet().iterator();
			String name;
			Param param;
			for (; itr.hasNext();) {
				name = (String) itr.next();
				param = SYS.getParamValue(name);
				System.out.println("SYSPARAM::" + "name=:" + name + " VALUE=:" 
								 + param.getString() + " EXPIRE=:" + param.mExpire);

			}
			
		} else if (tent.isActionOf("debug.log.clear")) {
			db.execSQL("delete from ezlog");
		}
	}
	
	public static void ezLog(String tag, String info) {
		// Logging is off unless NET_DEBUG; when on, each call writes a row to ezlog as well as to
		// logcat.
		if (!NET_DEBUG)
			return;
        if(info == null){
        	info = "isNull";
        }
        // Timestamp holds month-day and hour:minute:second with no year.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("tag", tag);
        values.put("info", info);
        db.insert("ezlog", "time", values);

        Log.i(tag, info);
	}
	
	public void setCurrentActivity(EzActivity activity) {

		// A non-null activity also records an intent targeting its class for getIntentOfActivity;
		// null keeps the previous intent and resets zContext to the application context.
		EzApp.currentActivity = activity;

		if (EzApp.currentActivity != null) {
			mIntentOfActivity = new Intent(this,
					currentActivity.getClass());
		}else{			
			zContext = app.getApplicationContext();
		}
	}
	
	public Intent getIntentOfActivity() {
		return mIntentOfActivity;
	}
	
    public static final String TID = "tid";
	public NotificationManager mNM;
	public Intent mIntentOfActivity;
}
