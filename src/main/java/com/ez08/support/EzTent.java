/*
 * Wraps an Android Intent, names the actions and extras the framework passes around, and offers
 * checks on those intents. A DO_INTENT carries a names array of intents registered in EzPage.
 * getAllIntentNeedRequest collects the names EzPage cannot resolve, and getAllIntents flattens the
 * tree into a list of concrete intents. isSameAs compares intents by action and extras, ignoring
 * the sn and tid extras.
 */
package com.ez08.support;

import android.content.Intent;
import android.os.Bundle;

import com.ez08.support.net.EzMessage;
import com.ez08.support.util.Tools;

import java.util.Arrays;
import java.util.Vector;

public class EzTent {
	/**
	 * Every instance method reads this without a null check, so it must hold an intent.
	 */
	public Intent mIntent = null;
	/**
	 * Action given to the placeholder copy of each DO_INTENT that getAllIntents adds.
	 */
	public static final String NOP = "ez08.nop";	
	public static final String USER_ID = "userid";
	public static final String NAME = "name";
	public static final String SHOW_LOGIN = "ez08.show.login";
	public static final String SHOW_REGISTE = "ez08.show.registe";
	public static final String SHOW_SET_LAYOUT = "ez08.show.set.layout";
	public static final String SHOW_SET_TEXT = "ez08.show.set.text";
	public static final String SHOW_SET_LTEXT = "ez08.show.set.ltext";
	public static final String SHOW_SET_ADD_TEXT = "ez08.show.set.add.text";
	public static final String SHOW_SET_IMG = "ez08.show.set.img";
	public static final String SHOW_SET_ADAPTER = "ez08.show.set.adapter";
	public static final String SHOW_ADD_MENUITEM = "ez08.show.add.menuitem";
	public static final String SHOW_SET_TABINDEX = "ez08.show.set.tabindex";
	public static final String DO_INTENT = "ez08.do.intent";
	public static final String SHOW_TOAST = "ez08.show.toast";
	public static final String SHOW_DAILOG = "ez08.show.dailog";
	public static final String SHOW_PROMPT_DAILOG = "ez08.show.dailog.prompt";
	public static final String SHOW_SET_MENU = "ez08.show.set.menu";
	public static final String SHOW_GO_BACK = "ez08.show.goback";
	public static final String SHOW_MODIFY = "ez08.show.modify";
	public static final String SHOW_SERVICE_LAYOUT = "ez08.show.servicelayout";
	public static final String SHOW_MAKE_TAB = "ez08.show.maketab";
	public static final String SHOW_PWD_RESET = "ez08.show.pwdreset";
	public static final String SHOW_MAIN = "ez08.show.main";
	public static final String SHOW_REFRESH = "ez08.show.REFRESH";
	public static final String SHOW_SET_INTENT = "ez08.show.set.intent";
	public static final String SHOW_SET_INVOKE = "ez08.show.set.invoke";
	public static final String SHOW_SET_INTENTS = "ez08.show.set.intents";
	public static final String SHOW_BIND_DATA = "ez08.show.binddata";
	public static final String SHOW_DAILOG_FINISH = "ez08.show.dailog.finish";
	public static final String SHOW_CS_PAGE = "ez08.show.cspage";
	public static final String SHOW_PANEL = "ez08.show.panel";
	public static final String SHOW_PANEL_CLOSE = "ez08.show.panel.close";
	public static final String SHOW_MAP = "ez08.show.map";
	public static final String SHOW_BASE_LOCATION = "ez08.show.baselocation";
	public static final String PANEL_SHOWED = "ez08.bd.panel.showed";
	public static final String BD_SURFACEVIEW_OFF = "ez08.bd.surfaceview.off";

	public static final String EXIT = "ez08.exit";	
	/**
	 * Sequence-number extra; getSN gives -1 when it is absent, and isSameAs ignores it.
	 */
	public static final String SN = "sn";
	/**
	 * Extra read by isEnd, which counts a missing flag as true.
	 */
	public static final String END_FLAG = "end";
	public static final String INTENTS = "intents";
	/**
	 * String-array extra listing the registered intent names a DO_INTENT expands to.
	 */
	public static final String INTENT_NAMES = "names";

	public static final boolean SEND = true;
	public static final boolean DO = false;

	public static final String SUB_TIMEOUT = "ez08.subscribe.timeout";
	public static final String CONFIG_CHANGED = "ez08.broadcast.configchanged";

	public static final String NET_CONNECTED = "ez08.net.connected";
	public static final String NET_ERROR = "ez08.net.error";
	public static final String NET_TIMEOUT = "ez08.net.timeout";
	public static final String NET_RESUME = "ez08.net.resume";

	public static final String EZ08_COM_RESPONSE = "ez08.com.response";
	public static final String CODETABLE_UPDATE = "ez08.auth.codetable.update";

	public static final String CS_MESSAGE = "ez08.cs.message";
	public static final String CS_REQUEST = "ez08.cs.request";

	public static final String DEBUG_SHOW_PAGE_PARAM = "debug.show.page_param";
	public static final String DEBUG_SHOW_SYS_PARAM = "debug.show.sys_param";
	public static final String SYSTEM_LOG = "ez08.log";

	/**
	 * Action that EzSys.receive handles by appending the funcs extra to sys_funcs.
	 */
	public static final String ADD_NEW_FUNCTION = "ez08.sys.add.function";

	public static final String SHOW_RES_ARRIVED ="ez08.show.res_arrived";
	public static final String SHOW_RES_ERROR ="ez08.show.res_error";

	public static final String DYNAMIC_UPDATE = "ez08.subscribe.update";
	public static final String SUB_UNDO = "ez08.subscribe.undo";
	
	public static final String KLINE_GET = "ez08.secu.kline.get";
	public static final String KLINE_UPDATE = "ez08.secu.kline.update";
	public static final String KLINE_SUBS = "ez08.secu.kline.subs";
	public static final String KLINE_SUBS_TIMEOUT="ez08.secu.kline.subs.timeout";
	public static final String KLINE_UNSUBS = "ez08.secu.kline.unsubs";
	public static final String QUOTE_GET = "ez08.secu.quote.get";
	public static final String QUOTE_UPDATE = "ez08.secu.quote.update";
	public static final String QUOTE_SUBS = "ez08.secu.quote.subs";
	public static final String QUOTE_SUBS_TIMEOUT="ez08.secu.quote.subs.timeout";
	public static final String FILE_GET = "ez08.file.get";
	public static final String FILE_RESPONES = "ez08.file.response";
	
	
	public static final String QUOTE_BROADCAST = "ez08.secu.quote.broadcast";
	public static final String INFO_BROADCAST = "ez08.secu.info.broadcast";
	public static final String FILE_UPDATA = "ez08.file.update";
	
	
	
	public static final String SEARCH_FRIEND = "ez08.friend.search";
	public static final String FILE_DELETE = "ez08.file.delete";
	
	
	public EzTent(Intent data){
		mIntent = data;
	}

	public EzTent(String action){
		mIntent = new Intent(action);
	}
	
	public EzTent(EzMessage message){
		mIntent = Tools.messageToIntent(message);
	}
	
	/**
	 * Works depth first. Names EzPage cannot resolve are added, resolved ones are searched
	 * recursively, and a non-DO intent adds nothing. Example: a DO_INTENT naming a, registered as
	 * a plain intent, and b, unregistered, adds only b.
	 */
	public static void getAllIntentNeedRequest(Intent intent,Vector actions){
		if(!DO_INTENT.equalsIgnoreCase(intent.getAction())){
			return;
		}
		
		String[] intent_names = intent.getStringArrayExtra(INTENT_NAMES);
		if(intent_names == null || intent_names.length == 0) {
			return;
		}
		
		for(int i=0;i<intent_names.length;i++){
			Intent sub_intent = EzPage.getIntent(intent_names[i]);
			if(sub_intent == null) {
				actions.add(intent_names[i]);
			}
			else {
				getAllIntentNeedRequest(sub_intent,actions);
			}
		}
	}

	/**
	 * Adds a plain intent as is. A DO_INTENT adds a NOP copy with its extras, then each named
	 * sub-intent in order, expanding nested DO_INTENTs the same way. Example: D naming x and y,
	 * where y names z, gives D as NOP, x, y as NOP, z. Every listed name is looked up in EzPage
	 * and used without a null check, so each must be registered.
	 */
	public static void getAllIntents(Intent intent,Vector actions){
		if(!DO_INTENT.equalsIgnoreCase(intent.getAction())){
			actions.add(intent);
		}
		else{
			// Cloning lets the action change without altering the caller's intent.
			Intent temp  = (Intent)intent.clone();
			temp.setAction(NOP);
			actions.add(temp);
			
			String[] intent_names = intent.getStringArrayExtra(INTENT_NAMES);
			if(intent_names == null || intent_names.length == 0) {
				return;
			}
			
			for(int i=0;i<intent_names.length;i++){
				Intent sub_intent = EzPage.getIntent(intent_names[i]);
				if(!sub_intent.getAction().equalsIgnoreCase(DO_INTENT)){
					actions.add(sub_intent);
				}
				else{
					getAllIntents(sub_intent,actions);
				}
			}
		}

	}
	
	/**
	 * SHOW_SET_LAYOUT counts as a view, and any other non-DO action does not. A DO_INTENT is read
	 * through its comma-separated intent_name extra, not the names array. No such extra, or a
	 * first entry that is unregistered or is itself a layout, counts as a view. Otherwise the
	 * intent is handed to EzApp.app.intentDispose before false is returned, so this check can
	 * dispatch it.
	 */
	public static boolean isView(Intent intent){
		EzTent info = new EzTent(intent);
		if(info.isActionOf(SHOW_SET_LAYOUT)){
			return true;
		}
		
		if(!info.isActionOf(DO_INTENT)){
			return false;
		}
		
		String intent_name = intent.getStringExtra("intent_name");
		if(intent_name == null){
			return true;
		}
		
		String[] names = intent_name.split(",");
		if(names == null || names.length <= 0){
			return true;
		}
		
		Intent sub_intent = EzPage.getIntent(names[0]);
		// the first named intent is not a layout, so it is handled directly
		if(sub_intent != null && !new EzTent(sub_intent).isActionOf(SHOW_SET_LAYOUT)){
			EzApp.app.intentDispose(intent);
			return false;
		}
		
		return true;
	}

	public int getSN(){
		return mIntent.getIntExtra(SN, -1);
	}

	/**
	 * Matches ignoring case. A null argument never matches, and a wrapped intent with no action
	 * matches nothing.
	 */
	public boolean isActionOf(String action){
		if(action == null){
			return false;
		}

		if(action.equalsIgnoreCase(mIntent.getAction())){
			return true;
		}

		return false;
	}

	public boolean isEnd(){
		return mIntent.getBooleanExtra(END_FLAG, true);
	}

	/**
	 * Intents count as the same when they are the same object, or when their actions match
	 * ignoring case and their extras, without sn and tid, have the same size and deeply equal
	 * values under every key. A null action on either side gives false, while extras missing on
	 * either side give true. Example: two intents differing only in sn compare as the same.
	 */
	public boolean isSameAs(Intent data){
		if(data == mIntent){
			return true;
		}

		String act = data.getAction();
		String m_act = mIntent.getAction();
		
		if(act == null || m_act == null){
			return false;
		}
		
		if(!act.equalsIgnoreCase(m_act)){
			return false;
		}
		
		Bundle b = mIntent.getExtras();
		Bundle b_data = data.getExtras();
		if(b == b_data) {
			return true;
		}

		if(b == null || b_data == null) {
			return true;
		}
		
		// Removals run on clones, so neither intent's fetched extras are altered.
		b = (Bundle)b.clone();
		b_data = (Bundle)b_data.clone();
		b.remove(SN);
		b_data.remove(SN);
		b.remove("tid");
		b_data.remove("tid");

		if(b.size() != b_data.size()) {
			return false;
		}
		
		String[] keys = new String[b.size()];
		b.keySet().toArray(keys);
		for(int i=0;i<keys.length;i++){
			// deepEquals compares null values and arrays, such as the names list, by content.
			if(!Arrays.deepEquals(new Object[]{b.get(keys[i])}, new Object[]{b_data.get(keys[i])})) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Overwrites any earlier value of the name extra.
	 */
	public void setName(String name){
		mIntent.putExtra(NAME,name);
	}

}
