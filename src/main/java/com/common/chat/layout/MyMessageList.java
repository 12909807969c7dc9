/*
 * Lists the user's conversations from the local database, one row per contact. On attach it
 * requires a login; otherwise it removes itself from the history and opens the login screen. When
 * logged in, it finds the list, adds a tinted footer and runs loadConversations. That method
 * replaces the cursor and then either shows the empty hint or binds a MessageListAdapter. The
 * cursor is owned by this view and closed on reload and on detach.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.chat.ViewIds;
import com.common.chat.session.ChatSession;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.ez08.support.cs.CSInterface;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

/**
 * 消息界面
 */
public class MyMessageList extends LinearLayout implements EzViewInterface, CSInterface {
	
	/**
	 * Owned by this view: closed before each reload and when the view detaches.
	 */
	Cursor cursor;
	private ListView listView;
	MessageListAdapter adapter;
	private Intent intent;
	
	private AdapterView.OnItemClickListener itemClickListener = new MessageListItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageListItemLongClickListener(this);
	
	public MyMessageList(Context context) {
		super(context);
	}

	public MyMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 建立与各联系人的会话列表
	 */
	final void loadConversations(){
		// The previous cursor is closed first; the adapter built on it is replaced below.
		if(cursor != null){
			cursor.close();
		}

		// Rows are joined to friend_info by cid and grouped per contact, giving one row per
		// conversation (its newest message, through MAX) with the newest first.
		cursor = EzApp.db.rawQuery(
				"SELECT cs_table.*, friend_info.name,friend_info.cid,friend_info.imageid, MAX(cs_table.localTime) " +
				"FROM friend_info, cs_table " +
				"WHERE cs_table.personCid LIKE friend_info.cid " +
				"GROUP BY cs_table.personCid " +
				"ORDER BY cs_table.localTime DESC",
				null);
		//---若为空则显示提示
		if(cursor.getCount()<=0){
			// An empty result removes the adapter so no old rows remain, and shows emptyView
			// instead.
			Tools.setViewVisibility(MyMessageList.this, ViewIds.emptyView, View.VISIBLE);
			listView.setAdapter(null);
		}else{
			listView.setOnItemLongClickListener(itemLongClickListener);
			listView.setOnItemClickListener(itemClickListener);
			Tools.setViewVisibility(MyMessageList.this, ViewIds.emptyView, View.GONE);
			adapter = new MessageListAdapter(MyMessageList.this, EzApp.zContext, cursor);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		if(isInEditMode())return;
		// When not logged in, this screen is removed from the current app's history and the login
		// screen opens instead of the list.
		if(!UserInfo.isLogin()){
			HistoryManager.removeCurrent(EzApp.curAppName());
			ChatSession.openLogin();
			return;
		}
		super.onAttachedToWindow();
		
		//---获取控件
		listView = (ListView) findViewById(ViewIds.messageList);
		//---末尾的半透明空白区域
		View footView = new View(EzApp.zContext);
		footView.setBackgroundColor(0x33000000);
		// The footer is added before loadConversations sets an adapter, because ListView on older
		// Android versions accepts footers only before the adapter.
		listView.addFooterView(footView);
		//---加载聊天对象列表
		loadConversations();
		TitleBarUtils.initTitleBar(this, "我的消息");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if(cursor!=null)
			cursor.close();
	}

	/**
	 * 收到Intent回调
	 * @param intent
	 */
	@Override
	public boolean receive(Intent intent) {
		// Always returns false; no incoming intent is handled by this list.
		return false;
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
