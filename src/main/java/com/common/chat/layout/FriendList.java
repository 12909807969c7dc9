/*
 * Shows a friend list read from the local database and, under some conditions, asks the server for
 * fresh data. setIntent must run before attaching: it stores table, where clause and key in static
 * fields and sets needRefresh when any of them differs from the stored values. On attach the list
 * is rebuilt from a cursor, then a request with id 8002 is sent to netHandler when the conditions
 * below allow it. The cursor is closed before each reload and on detach.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;

public class FriendList extends LinearLayout implements EzViewInterface {
	private ListView listView = null;
	FriendListAdapter adapter = null;
	Cursor cursor = null;

	private AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FriendItemLongClickListener(
			this);
	private Handler netHandler = new FriendListHandler(this);

	View emptyView = null;

	/**
	 * Static so the values persist across instances and setIntent can compare new extras against
	 * the previous ones.
	 */
	private static String table;
	private static String where;
	private static String key;
	/**
	 * Compared with refreshInterval to throttle server requests; nothing in this class writes it.
	 */
	public static long lastQueryTime = 0;

	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	private static long refreshInterval = 2 * 60 * 1000;

	private boolean needRefresh = false;
	Intent intent;

	public FriendList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;

		String param = intent.getStringExtra("table");
		// A missing or empty table falls back to friend_info, and where and key fall back to empty
		// strings, so the comparisons below never receive null from the intent.
		if (param == null || param.equalsIgnoreCase(""))
			param = "friend_info";

		String param1 = intent.getStringExtra("where");
		if (param1 == null)
			param1 = "";

		String param2 = intent.getStringExtra("key");
		if (param2 == null)
			param2 = "";

		// On the first call the statics are still null, so equalsIgnoreCase returns false and
		// needRefresh becomes true.
		if (param.equalsIgnoreCase(table) && param2.equalsIgnoreCase(key)
				&& param1.equalsIgnoreCase(where))
			needRefresh = false;
		else
			needRefresh = true;

		table = param;
		where = param1;
		key = param2;
	}

	final void refreshList() {
		if (cursor != null)
			cursor.close();

		// Locked entries come first (islocked descending), then entries are ordered by name.
		String order = "islocked DESC, name";

		// An empty where string adds no WHERE clause, so every row of the table is listed.
		cursor = EzApp.db.query(table, null, where, null, null, null, order);
		adapter = new FriendListAdapter(this, EzApp.zContext, cursor);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode())
			return;

		listView = (ListView) findViewById(ViewIds.friendListView);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);

		emptyView = findViewById(ViewIds.friendListHint);

		refreshList();
		// No request is sent in three cases: the table is not friend_info, NetManager.mState is 0,
		// or at most 120000 ms have passed and the parameters are unchanged. Because && binds
		// tighter than ||, needRefresh matters only inside the time test. Example: with
		// friend_info, a non-zero state, 60000 ms elapsed and changed parameters, the request is
		// sent.
		if (!table.equalsIgnoreCase("friend_info") || NetManager.mState == 0
				|| System.currentTimeMillis() - lastQueryTime <= refreshInterval
				&& !needRefresh) {
			if (emptyView != null)
				emptyView.setVisibility(View.GONE);
		} else {
			Intent req = new Intent("ez08.cs.myfriend.list.q");
			// The key extra is attached only when it is non-empty.
			if (!key.equalsIgnoreCase(""))
				req.putExtra("key", key);

			EzNet.Request(req, netHandler, 8002, 0, true, 0, false);
		}

		EzApp.mRestoredView = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// netHandler is detached from EzNet before the cursor is released.
		EzNet.viewDetached(netHandler);
		if (cursor != null)
			cursor.close();
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
