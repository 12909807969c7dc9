/*
 * Hosts the framework's screen: clicks and menu items become Intents that pass through raiseIntent
 * and then dispatchIntent. dispatchIntent sends "ez08.show" actions to handleShowIntent, offers
 * the rest to the app's handler chain or an external activity, and otherwise sends a network
 * request answered on mHandler. handleShowIntent applies layouts, adapters, menus, dialogs, toasts
 * and modifications to mPage and mCurrentAppFrame. When a needed description file is missing, the
 * intent waits in pendingIntent while it is fetched, and EzPage.mLayoutBlock makes adapter and
 * modify intents wait in EzPage.mBlockedIntents. Lifecycle callbacks keep the static screen flags
 * in step, and the first onResume builds the content view from mSubApp.
 */
package com.ez08.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

import java.util.Vector;

public class EzActivity extends Activity
{
	/**
	 * Ids handled by onCreateDialog; any of them can also be opened by an "ez08.show.dailog"
	 * intent carrying it in its "id" extra.
	 */
	public static final int DIALOG_ID_SERVER_BLOCK = 1;
	public static final int DIALOG_ID_NET_REQUEST_ERROR = 2;
	public static final int DIALOG_ID_EXIT = 3; // 退出应用程序
	public static final int DIALOG_ID_EXIT_2 = 4; // 完全退出应用程序

	public static final int MAX_TOOLBAR_BUTTON_NUM = 5;

	/**
	 * Static, so shared by every instance: set true in onResume and false in onPause.
	 */
	public static boolean SHOW_FRONT = false; // 当前Activity在属性为前台显示
	/**
	 * Refreshed from the display metrics on each onResume, and 0 until the first resume.
	 */
	public static int WIDTH = 0; // 屏幕宽度
	public static int HEIGHT = 0; // 屏幕高度

	/**
	 * Assigned only on the first onResume, so it is null before that, which is why several
	 * branches below check it.
	 */
	public AppFrame mCurrentAppFrame;
	private EzApp ezApp;
	protected SubApp mSubApp;
	/**
	 * Makes mSubApp.onStart and setContentView run once per activity instance even though onResume
	 * runs many times.
	 */
	private boolean appStarted = false;

	public EzPage mPage;

	/**
	 * View behind the last network request sent from dispatchIntent; an "ez08.show.dailog.finish"
	 * intent clears it.
	 */
	public View startNetRequestView;
	/**
	 * Intent and view held back while the files they need are fetched; the adapter branch of
	 * handleShowIntent sets only pendingIntent, so pendingView keeps its earlier value there.
	 */
	Intent pendingIntent;
	View pendingView;

	/**
	 * Started on a fresh thread at every onPause.
	 */
	private Runnable pauseTask = new SaveParamTask(this);

	// A mechanism for the Main thread to receive message from server thread.
	public Handler mDialogHandler = new DialogHandler(this);
	/**
	 * Passed to every EzNet.Request in this class and receives the 102 messages posted by
	 * showIntent; onDestroy detaches it from EzNet.
	 */
	public Handler mHandler = new NetMessageHandler(this);

	/**
	 * Every intent is prepared with "S" in the first loop before any is dispatched in the second,
	 * so state changed by one dispatch cannot affect how a later one is prepared.
	 */
	final void dispatchIntents(Intent intent, View v) {
		Vector<Intent> outs = new Vector<Intent>();
		Vector<Intent> ins = new Vector<Intent>();

		EzTent.getAllIntents(intent, outs);

		for (int i = 0; i < outs.size(); i++) {
			Intent it = outs.elementAt(i);
			ins.add(EzApp.SYS.intentPrepare(v, it, "S"));
		}
		for (int i = 0; i < ins.size(); i++) {
			dispatchIntent(ins.elementAt(i), v);
		}

	}

	/**
	 * The "D"-prepared copy is dispatched, but setSysParam receives the intent as it came in.
	 */
	private void dispatchIntent(Intent intent, View v) {
		Intent original = intent;
		intent = EzApp.SYS.intentPrepare(v, intent, "D");
		EzApp.SYS.setSysParam(original);

		String action = intent.getAction();

		// Show actions are tested before the handler chain, and the chain is tried before the
		// debug, exit and nop actions.
		if ( action.startsWith("ez08.show") ) {
			handleShowIntent(intent, v);
		} else {
			if ( ezApp.handlerChain(intent) ) {
			// 由处理链分派给各个Handler
			} else if (action.startsWith("debug")) {
				ezApp.doDebug(intent); // 调试
			} else if ( action.equalsIgnoreCase("ez08.exit")) {
				showDialog(DIALOG_ID_EXIT_2);
			} else if ( action.equalsIgnoreCase("ez08.nop")) {
				// do nothing
			} else {
				// A call action gets a "tel:" URI built from its "tel" extra and is forced down
				// the external path.
				if ("android.intent.action.CALL".equalsIgnoreCase(action)) {
					intent.setData(Uri.parse("tel:"
							+ intent.getStringExtra("tel")));
					intent.putExtra("external", true);
				}
				// External intents take their data from "ezData" when present; a parse failure is
				// only printed, and the flag is removed before the activity starts.
				if (intent.getBooleanExtra("external", false) == true) {
					String uri = intent.getStringExtra("ezData");
					if (uri != null) {
						try {
							intent.setData(Uri.parse(uri));// 解析uri
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					intent.removeExtra("external");
					startActivity(intent);
				} else {
					EzTent tent = new EzTent(intent);
					// Only intents whose getSN() is zero or less are sent; a positive value leaves
					// the intent untouched here.
					if (tent.getSN() <= 0) {
						// Without a network a toast is shown and nothing is queued for later.
						if (NetManager.isNetworkAvilable()) {
							startNetRequestView = v;
							EzNet.Request(intent, mHandler,
									100, 0,
									true, 0, true);

						} else {
							EzApp.showToast("没有可用的网络，无法发送请求！");
						}
					}
				}
			}
		}
	}

	public void cdClick(View view) {
		// The content description is the key passed to EzPage.getIntent; when no intent is found,
		// any intent already stored under the tag id is raised instead.
		String str = (String) view.getContentDescription();
		Intent intent = EzPage.getIntent(str);
		if (intent != null) {
			view.setTag(EzApp.getTagIntentId(), intent);
		}
		onTagClick(view);
	}

	/**
	 * 返回调用
	 * @return true -- 已消费该事件，不需要再向上分派； false -- 未消费，尚需要再向上分派。
	 */
	public boolean goBack() {
		boolean handled = false;
		// A frame result of 1 means not consumed, 0 means consumed, and any other value falls back
		// to restoring the previous page from history.
		int rtn = mCurrentAppFrame.goBack(); 
		if (rtn == 1) {
			handled = false;
		} else if (rtn == 0) { // 已处理
			handled = true;
		} else { // 尝试显示上一页
			if (showLastPage()) {
				handled = true;
			}
		}
		return handled;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result reaches only the frame's current view, and only when it implements
		// EzViewInterface; otherwise it is dropped.
		AppFrame frame = mCurrentAppFrame;
		if (frame == null) {
			return;
		}

		View v = frame.getCurrentView();
		if (v == null) {
			return;
		}

		if (v instanceof EzViewInterface) {
			((EzViewInterface)v).setActResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检查实际方向
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			// Unlike onResume, any landscape orientation sets the flag here, whatever the width.
			EzRes.m_W = true;
		} else {
			EzRes.m_W = false;
		}
		// 清空所有EzView，以便在需要时重新生成，加载屏幕分辨率适配的布局
		EzViewCreater.clear();
		// 当前页面重新生成
		refreshCurrentPage();
		// 发出配置变更广播
		ezApp.sendBroadcast(new Intent("ez08.broadcast.configchanged"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("EzActivity", "EzActivity is created!");
		// Must come before setContentView, which happens later in the first onResume; the
		// orientation is fixed to portrait as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置是否横式
		mPage = new EzPage();
		ezApp = EzApp.app;
		ezApp.setCurrentActivity(this);
		Log.i("EzActivity", "EzActivity is created! End");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		// Ids without a case, such as 0, yield a null dialog.
		switch (id) {
		case DIALOG_ID_EXIT:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("您确认要退出吗？")
					.setCancelable(false)
					.setNegativeButton("取消", new AlertCancelListener(this))
					.setPositiveButton("确定", new ExitDialogListener(this));
			dialog = builder.create();
			break;
		case DIALOG_ID_EXIT_2:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("完全退出将可能收不到客服人员回复的信息。您确认要完全退出吗？")
					.setCancelable(false)
					.setNegativeButton("取消", new CancelDialogListener(this))
					.setPositiveButton("确定",
							new ExitAppDialogListener(this));
			dialog = builder.create();
			break;
		case DIALOG_ID_SERVER_BLOCK:
			// The blocking dialog shows the "net_request_dialog.xml" view from EzRes and offers
			// only a cancel button.
			View v = EzRes.getView("net_request_dialog.xml");
			builder = new AlertDialog.Builder(this); 

			builder.setView(v);
			builder.setCancelable(false);
			builder.setNegativeButton("取消", new CancelNetBlockListener(this));
			dialog = builder.create();
			break;
		case DIALOG_ID_NET_REQUEST_ERROR:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("网络请求错误！")
					.setCancelable(false)
					.setPositiveButton("确定", new PromptCancelListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The handler is detached from EzNet first, so no reply arrives on it during teardown;
		// removeDialog drops the two cached network dialogs so they are rebuilt next time.
		EzNet.viewDetached(mHandler);
		setIntent(null);
		removeDialog(DIALOG_ID_NET_REQUEST_ERROR);
		removeDialog(DIALOG_ID_SERVER_BLOCK);
		// Pairs with mSubApp.onStart in the first onResume.
		mSubApp.onStop();
		mPage.clear();
		HistoryManager.resetAddTime();
		mPage.mShowTent = null;
		ezApp.setCurrentActivity(null);
		super.onDestroy();
		Log.i("EzActivity", "EzActivity is Destroyed!");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;

		// Back is offered to goBack first, and only an unconsumed press reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rtn = goBack();
			if ( !rtn ) {
				rtn = super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 拦截音量控制键
			Log.i("EzActivity", "截获了音量键");
			rtn = super.onKeyDown(keyCode, event);
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The item's intent is raised with no source view; the method reports the item as handled
		// either way.
		Intent intent = item.getIntent();
		if(intent != null){
			raiseIntent( intent,  null);
		}else{
			EzApp.showToast("ERROR:菜单项对应的intent为空！！！！");
		}

		super.onOptionsItemSelected( item );
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SHOW_FRONT = false; // 当前页面是在后台的
		new Thread(pauseTask).start();
		Log.i("EzActivity", "EzActivity is Paused!");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// mPage fills the menu before each display; returning true keeps the menu shown.
		mPage.prepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		Log.i("EzActivity", "EzActivity is Resume...!");
		super.onResume();
		
		// The user data is restored before the screen is measured, the activity is registered and
		// the frame is built.
		UserInfo.restore();
		
		SHOW_FRONT = true;
		if (mPage == null) {
			mPage = new EzPage();
		}
		
		// 检查实际分辨率，设定WIDTH，HEIGHT
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		Log.i("EzActivity", "屏幕尺寸 w= " + WIDTH + "  h=" + HEIGHT);
		// 检查实际方向
		int ori = getResources().getConfiguration().orientation;
		// Flag rule, for example: landscape at 1024 wide gives true (below 1280), portrait at 720
		// gives false, portrait at 1080 gives true (above 800).
		EzRes.m_W = false;
		if ( ori == Configuration.ORIENTATION_LANDSCAPE ) {
			if ( WIDTH < 1280 ) {
				EzRes.m_W = true; // 说明横放的分辨率可能不够用，应适配小屏幕 
			}
		}
		if (ori != Configuration.ORIENTATION_LANDSCAPE) {
			if ( WIDTH > 800 ) {
				EzRes.m_W = true; // 说明竖放的屏幕分辨率太大，应适配大屏幕 
			}
		}
		
		// Registered again on every resume, not just in onCreate; onDestroy clears it.
		ezApp.setCurrentActivity(this);
		
		HistoryManager.checkTime();
		if (!appStarted) {
			appStarted = true;
			mSubApp.onStart();
			mCurrentAppFrame = (AppFrame)mSubApp.getAppView();
			setContentView((View)mCurrentAppFrame);
		} 
		// Runs on every resume, after the content view exists.
		NetManager.connectIFNot();
		Log.i("EzActivity", "EzActivity is Resumed!");
	}

	public void onTagClick(View view) {
		// Clicks act only when an Intent is stored under the framework's tag id.
		Intent intent = (Intent) view
				.getTag(EzApp.getTagIntentId());
		if (intent != null) {
			raiseIntent(intent, view);
		}
	}

	public void raiseIntent(Intent intent, View view) {
		// Either check returning true stops the click here.
		if ( EzApp.app.needLogin(intent) ) {
			return;
		}

		if ( EzApp.app.needNet(intent) ) {
			return;
		}
		
		
		// Cleared before anything is dispatched; showLastPage sets it true again after replaying
		// history.
		EzApp.mRestoredView = false; // 防止恢复旧界面时的点击动作引起连锁反应

		EzTent tent = new EzTent(intent);
		Intent original = intent;
		intent = EzApp.SYS.intentPrepare(view, intent, "S");// 先尝试处理一下S类型的变量

		// Preparation may return null, and then the click does nothing.
		if (intent == null) {
			return;
		}
		
		//增加提示
		String prompt = intent.getStringExtra("prompt");
		// The extra is removed before the intent goes to the confirm listener, so the same prompt
		// is not shown again if that intent is raised again; the dialog is built on
		// EzApp.currentActivity.
		if((prompt!=null)&&(!prompt.equalsIgnoreCase(""))){
			intent.removeExtra("prompt");
			AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setMessage(prompt);
			builder.setPositiveButton("确定", new RaiseIntentClickListener(this,intent,view));
			builder.setNegativeButton("取消", new CancelButtonListener(this));
			builder.create().show();
		}else{
			// System parameters are set even for a nop action, which then stops.
			EzApp.SYS.setSysParam(intent);
			if ( tent.isActionOf("ez08.nop") ) {
				return;
			}

			if ( tent.isActionOf("ez08.do.intent") ) {
				Vector<String> files = new Vector<String>();
				// Needed files are collected from the unprepared intent; when there are any, the
				// prepared intent waits in pendingIntent while "ez08.file.get" fetches them.
				EzTent.getAllIntentNeedRequest(original, files);
				if (files.size() > 0) {
					String[] fileNames = new String[files.size()];
					for (int i = 0; i < files.size(); i++)
						fileNames[i] = files.elementAt(i);
					Intent ritent = new Intent("ez08.file.get");
					ritent.putExtra("files", fileNames);
					pendingIntent = intent;
					pendingView = view;
					EzNet.Request(ritent, mHandler, 101, 0,
							true, 0, true);
				} else {
					this.dispatchIntents(intent, view);
				}
			} else {
				this.dispatchIntent(intent, view);
			}
		}
	}

	public void refreshCurrentPage() {
		// The old list is detached and an empty one put in its place before each intent is
		// replayed with no source view.
		if ((mPage != null) && (mPage.mShowTent != null) && (mPage.mShowTent.size() > 0)) {
			Vector<Intent> oldTents = mPage.mShowTent;
			mPage.mShowTent = new Vector<Intent>();

			for (int i = 0; ((oldTents != null) && (i < oldTents.size())); ++i) {
				Intent showIntent = oldTents.elementAt(i);
				this.handleShowIntent(showIntent, null);
			}
		}
	}

	//handle intent of showing
	final boolean handleShowIntent(Intent intent, View v) {
		// Stays true for every branch except the modify fallback at the end and the branches that
		// return what mPage reports.
		boolean handled = true; // 根据有的分支代码对此次不同情况处理的结果来设置该标志，并作为函数的返回值

		// With no page the intent is ignored but still reported as handled.
		if (mPage == null) {
			return handled;
		}

		String action = null;
		EzTent tent = new EzTent(intent);

		if (EzApp.SHOW_DEBUG) {
			Log.i("EzActivity", "-->EzActivity.show>>> action=:"
					+ intent.getAction());
		}

		if ( tent.isActionOf("ez08.show.set.layout") ) {
			action = intent.getStringExtra("layout");
			Log.i("EzActivity", "-->              layout =:" + action + System.currentTimeMillis());

			// A layout is fetched only when there are no inline "layoutBytes", the name is
			// non-empty and EzRes lacks it; for example a missing "a.xml" sets mLayoutBlock and
			// requests that one file.
			if ((intent.getByteArrayExtra("layoutBytes") == null)
					&& ( action != null && !action.equalsIgnoreCase("") ) 
					&& (EzRes.getBytes(action) == null)) {
				
				
				// 请求该描述文件
				pendingIntent = intent;
				pendingView = v;
				Intent ritent = new Intent("ez08.file.get");
				ritent.putExtra("files", new String[] { action });
				EzPage.mLayoutBlock = true;
				EzNet.Request(ritent, mHandler, 103, 0, true, 0, true);
			} else {
				handled = mPage.setLayout(intent, mCurrentAppFrame, v);
			}
		} else if ( tent.isActionOf("ez08.show.set.adapter") ) {
			// While a layout is being fetched, adapter intents wait in the blocked list rather
			// than being applied.
			if (EzPage.mLayoutBlock) {
				EzPage.mBlockedIntents.add(intent);
				// 仅在界面生成后再处理该intent
			} else {
				action = intent.getStringExtra("item_layout"); // 检查适配器相关的描述文件如果不存在，先请求后续处理
				// A missing "item_layout" file is fetched first, with only pendingIntent recorded.
				if ( EzRes.isExsit(action) == false ) {
					pendingIntent = intent;
					Intent ritent = new Intent("ez08.file.get");
					ritent.putExtra("files", new String[] { action });
					EzNet.Request(ritent, mHandler, 104, 0, true, 0, true);
				} else {
					handled = mPage.setAdapter(intent);
				}
			}
		} else if ( tent.isActionOf(EzTent.SHOW_SET_MENU) ) {
			handled = mPage.setMenu(intent);
		} else if ( tent.isActionOf(EzTent.SHOW_SET_INTENTS) ) {
			handled = mPage.setIntents(intent);
		} else if ( tent.isActionOf("ez08.show.dailog") ) {
			showDialog(intent.getIntExtra("id", 0));
		} else if ( tent.isActionOf("ez08.show.dailog.finish") ) {
			// Closes both network dialogs and forgets the view that started the request.
			removeDialog(DIALOG_ID_NET_REQUEST_ERROR);
			removeDialog(DIALOG_ID_SERVER_BLOCK);
			startNetRequestView = null;
		} else if ( tent.isActionOf("ez08.show.toast") ) {
			String msg = intent.getStringExtra("msg");
			Toast toast = Toast.makeText(ezApp, msg, Toast.LENGTH_LONG);
			// A vertical margin of 0.6 places the toast away from the bottom edge.
			toast.setMargin(0, (float) 0.6);
			toast.show();
		} else if ( tent.isActionOf("ez08.show.dailog.prompt") ) {
			String msg = intent.getStringExtra("msg");
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提示");
			alert.setMessage(msg);
			alert.setPositiveButton("确定", new DialogCancelListener(this));
			AlertDialog dialog = alert.create();
			dialog.show();
		} else if ( tent.isActionOf("ez08.show.modify") ) { //直接走修改
			String id = intent.getStringExtra("modifier");
			if ( id != null ) {
				Tools.modify((View)mCurrentAppFrame, id, intent, null);
			}
		} else if ( tent.isActionOf("ez08.show.REFRESH") ) {
			refreshCurrentPage();
		} else if ( tent.isActionOf("ez08.show.login") ) {
			if ( mCurrentAppFrame != null ) {
				// The layout name comes from the frame's app info intent, and its stored intent is
				// shown again with no source view; the next two branches do the same with other
				// extras.
				String layout = mCurrentAppFrame.getAppInfo().getIntent().getStringExtra("loginLayout");
				Intent oldIntent = EzRes.getIntent(layout);
				handleShowIntent(oldIntent, null);
			}
		} else if ( tent.isActionOf("ez08.show.registe") ) {
			if ( mCurrentAppFrame != null ) {
				String layout = mCurrentAppFrame.getAppInfo().getIntent().getStringExtra("registeLayout");
				Intent oldIntent = EzRes.getIntent(layout);
				handleShowIntent(oldIntent, null);
			}
		} else if ( tent.isActionOf("ez08.show.pwdreset") ) {
			if ( mCurrentAppFrame != null ) {
				String layout = mCurrentAppFrame.getAppInfo().getIntent().getStringExtra("pwdResetLayout");
				Intent oldIntent = EzRes.getIntent(layout);
				handleShowIntent(oldIntent, null);
			}
		} else if ( tent.isActionOf("ez08.show.main") ) {
			// The soft keyboard is hidden before the home page is shown.
			InputMethodManager manager = ((InputMethodManager) EzApp.app.getSystemService("input_method"));  
			manager.hideSoftInputFromWindow(null, 0);
			if ( mCurrentAppFrame != null ) {
				mCurrentAppFrame.showHomePage();
			}
		} else if (tent.isActionOf("ez08.show.goback")) {
			goBack();
		} else { // 其他modify相关处理
			// A true result from Tools.modify with a null view decides whether the intent is
			// applied to the frame; while a layout is blocking, it waits in the blocked list
			// instead.
			if ( Tools.modify(null, intent) ) {
				if (EzPage.mLayoutBlock) {
					EzPage.mBlockedIntents.add(intent);
					return false;
				} 
				Tools.modify((View)mCurrentAppFrame, intent);
			}
			handled = false;
		}

		return handled;
	}

	public boolean showIntent(Intent intent) {
		boolean removeShowIntent = false;
		String action = intent.getAction();
		// Show intents are posted to mHandler as message 102 rather than handled at once; the
		// return value tells the caller which intents were taken.
		if (action.startsWith("ez08.show")) {
			removeShowIntent = true;
			mHandler.obtainMessage(102, intent).sendToTarget();
		}
		return removeShowIntent;
	}

	public boolean showLastPage() {
		Vector<Intent> curIntents = null;
		if (mPage != null) {
			curIntents = mPage.mShowTent;
		}
		// History is looked up by app name together with the current show list; each returned
		// intent is posted through showIntent.
		Vector<Intent> intents = HistoryManager.getLast(EzApp.curAppName(), curIntents);

		if ( intents != null && intents.size() > 0 ) {
			int i;
			for (i = 0; i < intents.size() ; i++) {
				Intent it1 = intents.get(i);
				showIntent(it1);
			}
			EzApp.mRestoredView = true;
			return true;
	    }

		return false;
	}

	public void tagClick(View view) {
		// Same as cdClick but keyed by the plain tag, which is cast to String.
		String str = (String) view.getTag();
		Intent intent = EzPage.getIntent(str);
		if (intent != null)
			view.setTag(EzApp.getTagIntentId(), intent);
		onTagClick(view);

	}

}
