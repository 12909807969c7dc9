/*
 * Search result list of friends. setIntent stores table, where clause and key in static fields
 * shared across instances and notes whether they changed. On attach the view queries the local
 * database with those values, ordered by islocked descending and then name. For the friend_info
 * table, while the net state is non-zero, it also requests the server list when the last query is
 * over two minutes old or the search changed; otherwise the loading view is hidden at once.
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
import android.widget.TextView;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;

public class ResultFriendList extends LinearLayout implements EzViewInterface {
    /**
     * Static search parameters, set by setIntent and kept between instances, so each new search is
     * compared with the previous one.
     */
    private static String tableName;
    private static String whereClause;
    private static String keyword;
    public static long lastQueryTime = 0L;
    /**
     * Two minutes in milliseconds: 2*60*1000 = 120000.
     */
    private static long refreshInterval = 2*60*1000;

    ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    FriendCursorAdapter adapter;
    Cursor cursor;
    Intent lastIntent;
    private boolean needRefresh;
    private Handler responseHandler;
    View emptyView;
    private View backButton;

    public ResultFriendList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemClickListener = new SearchResultClickListener(this);
        this.itemLongClickListener = new SearchResultLongClickListener(this);
        this.responseHandler = new ResultFriendListHandler(this);
    }

    public ResultFriendList(Context context) {
        super(context);
        this.itemClickListener = new SearchResultClickListener(this);
        this.itemLongClickListener = new SearchResultLongClickListener(this);
        this.responseHandler = new ResultFriendListHandler(this);
    }

    /**
     * Closes the previous cursor before replacing it, then builds a fresh adapter on the new
     * cursor.
     */
    final void refreshCursor() {
        if (this.cursor != null)
            this.cursor.close();
        // With null selection args the where clause is used as given; an empty clause applies no
        // row filter.
        this.cursor = EzApp.db.query(tableName, null, whereClause, null, null, null, "islocked DESC, name");

        this.adapter = new FriendCursorAdapter(this, EzApp.zContext, this.cursor);
        this.listView.setAdapter(this.adapter);
    }

    protected void onAttachedToWindow() {
        if (isInEditMode())
            return;

        this.listView = ((ListView) findViewById(ViewIds.list));
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        emptyView = findViewById(ViewIds.loading);
        refreshCursor();

        // setIntent must have run before attach, since tableName and keyword are read here.
        // Example: lastQueryTime 0 and now 150000 ms gives 150000 > 120000, so the server list is
        // requested even for an unchanged search.
        if ((tableName.equalsIgnoreCase("friend_info"))
                && (NetManager.mState != 0)
                && (((System.currentTimeMillis() - lastQueryTime > refreshInterval) || (this.needRefresh)))) {
            Intent intentR = new Intent("ez08.cs.myfriend.list.q");
            if (!keyword.equalsIgnoreCase(""))
                intentR.putExtra("key", keyword);
            // The reply arrives at ResultFriendListHandler as message 8002.
            EzNet.Request(intentR, this.responseHandler, 8002, 0, true, 0L, false);
        } else {
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }

        // Clears the restore flag shared through EzApp once this view has attached.
        EzApp.mRestoredView = false;

        titleView = (TextView) findViewById(ViewIds.title);
        titleView.setText("搜索结果");

        backButton = findViewById(ViewIds.back);
        backButton.setOnClickListener(new ResultFriendListBackListener(this));
    }

    private TextView titleView;

    protected void onDetachedFromWindow() {
        EzNet.viewDetached(this.responseHandler);

        if (this.cursor != null)
            this.cursor.close();
    }

    public void setActResult(int requestCode, int resultCode, Intent data) {
    }

    public void setIntent(Intent intent) {
        this.lastIntent = intent;

        String table = intent.getStringExtra("table");
        if ((table == null) || (table.equalsIgnoreCase("")))
            table = "friend_info";
        String where = intent.getStringExtra("where");
        if (where == null)
            where = "";
        String key = intent.getStringExtra("key");
        if (key == null)
            key = "";
        // The comparison ignores case, so a change only in letter case does not force a refresh.
        if ((table.equalsIgnoreCase(tableName))
                && (key.equalsIgnoreCase(keyword))
                && (where.equalsIgnoreCase(whereClause)))
            this.needRefresh = false;
        else {
            this.needRefresh = true;
        }
        tableName = table;
        whereClause = where;
        keyword = key;
    }
}
