/*
 * Shows a contacts list read from a table and filter chosen by the launch intent, defaulting to
 * "friend_info" with an empty filter. Rows are sorted locked first, then by name, and become
 * FriendEntity items in contacts, shown through a pull-to-refresh list. On attach, when the table
 * is friend_info and NetManager.mState is nonzero, a friend list request with reply code 8002 goes
 * out if the last sync is older than two minutes or the parameters changed. Table, filter and key
 * are static, so they are shared by all instances, and setIntent must run before attach.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.chat.ViewIds;
import com.common.chat.entity.FriendEntity;
import com.common.chat.session.ChatSession;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;
import com.support.framework.CommonPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsLayout extends LinearLayout
		implements EzViewInterface {

	private LayoutInflater inflater;
	/**
	 * Sent as the request's "key" extra only when not empty.
	 */
	static String keyValue;
	private ContactsAdapter contactAdapter;
	private View emptyView;
	/**
	 * Static, so setIntent compares a new intent against whichever instance set them last.
	 */
	private static String tableName, whereClause;
	/**
	 * Raw list shared with ContactsAdapter, which receives this layout; loadContacts replaces its
	 * contents.
	 */
	List contacts = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new ContactsItemClickListener(this);
	/**
	 * Two minutes in milliseconds (120000).
	 */
	private static long syncInterval = 2 * 60 * 1000;
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactsItemLongClickListener(this);
	private boolean paramsChanged;
	Intent launchIntent;
	CommonPullListView listView;

	public ContactsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsLayout(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	final void loadContacts() {
		Cursor cur = EzApp.db.query(tableName, null, whereClause, null, null, null, "islocked DESC, name");
		contacts.clear();
		List c = contacts;
		int i_name = cur.getColumnIndex("name");
		int i_mobile = cur.getColumnIndex("mobile");
		int i_brief = cur.getColumnIndex("brief");
		int i_newMessage = cur.getColumnIndex("newMessage");
		int i_online = cur.getColumnIndex("online");
		int i_actor = cur.getColumnIndex("actor");
		int i_cid = cur.getColumnIndex("cid");
		int i_ver = cur.getColumnIndex("verify");
		int i_imageid = cur.getColumnIndex("imageid");
		int i_sex = cur.getColumnIndex("sex");
		int i_id = cur.getColumnIndex("_id");
		List<FriendEntity> cos = new ArrayList<FriendEntity>();
		while (cur.moveToNext()) {
			FriendEntity u = new FriendEntity();
			u.setId(cur.getString(i_cid));
			u.setActor(cur.getString(i_actor));
			u.setBrief(cur.getString(i_brief));
			u.setImageid(cur.getString(i_imageid));
			u.setMobile(cur.getString(i_mobile));
			u.setName(cur.getString(i_name));
			u.setSex(cur.getInt(i_sex));
			u.setDbIndex(cur.getInt(i_id));
			cos.add(u);
		}
		c.addAll(cos);
		cur.close();
		contactAdapter = new ContactsAdapter(this);
		listView.setAdapterAndUpdateTime(contactAdapter);
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode()) {
			return;
		}
		if (!UserInfo.isLogin()) {
			HistoryManager.removeCurrent(EzApp.curAppName());
			ChatSession.openLogin();
			return;
		}

		inflater = LayoutInflater.from(EzApp.zContext);
		listView = (CommonPullListView) findViewById(ViewIds.listView);
		listView.disableAutoRefresh();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
		emptyView = findViewById(ViewIds.searchEntry);
		TitleBarUtils.setTitleText(this, "通讯录");
		emptyView.setOnClickListener(new ShowFriendSearchListener(this));

		// A lastSyncTime of 0 makes the interval test pass; paramsChanged forces the request even
		// within the interval.
		if (tableName.equalsIgnoreCase("friend_info") && NetManager.mState != 0
				&& (System.currentTimeMillis() - lastSyncTime > syncInterval || paramsChanged)) {
			Intent intent = new Intent("ez08.cs.myfriend.list.q");
			if (!keyValue.equalsIgnoreCase("")) {
				intent.putExtra("key", keyValue);
			}
			EzNet.Request(intent, eventHandler, 8002, 0, true, 0L, false);
		}
		EzApp.mRestoredView = false;
		// Loads from the local table at once; the network reply comes later through eventHandler.
		loadContacts();

		contactAdapter.notifyDataSetChanged();
		listView.setRefreshListener(new FriendListRefresher(this));

	}

	@Override
	protected void onDetachedFromWindow() {
		EzNet.viewDetached(eventHandler);
	}

	@Override
	public void setIntent(Intent intent) {
		launchIntent = intent;
		String t_Table = intent.getStringExtra("table");
		if (t_Table == null || t_Table.equalsIgnoreCase("")) {
			t_Table = "friend_info";
		}
		String t_where = intent.getStringExtra("where");
		if (t_where == null) {
			t_where = "";
		}
		String t_key = intent.getStringExtra("key");
		if (t_key == null) {
			t_key = "";
		}

		if (t_Table.equalsIgnoreCase(tableName) && t_key.equalsIgnoreCase(keyValue) && t_where.equalsIgnoreCase(whereClause)) {
			paramsChanged = false;
		} else {
			paramsChanged = true;
		}
		tableName = t_Table;
		whereClause = t_where;
		keyValue = t_key;

	}

	Handler eventHandler = new ContactsHandler(this);

	/**
	 * Time in milliseconds of the last friend list sync, compared against syncInterval on attach.
	 */
	public static long lastSyncTime;

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {

	}

}
