/*
 * Shows a pull-to-refresh feed of DynamicEntity items kept in a static list that outlives the
 * view. When the list is empty on init, it is first sought in CacheManager under one key; a cache
 * miss fetches 10 items from the server, and reply 202 replaces the list with them. A non-empty
 * list triggers refresh instead, which asks for items newer than the first one, and reply 200
 * prepends those. Reply 201 appends a page and ends paging when it holds fewer than 10 items.
 * release starts a NewestDynamicCacheThread.
 */
package com.ez08.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.ez08.adapter.DynamicAdapter;
import com.ez08.cache.CacheCallback;
import com.ez08.cache.CacheManager;
import com.ez08.entity.DynamicEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewestDynamic extends AbstractLinearLayout implements CacheCallback{
	public NewestDynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerParser(200, DynamicEntity.getListParser());// 第一次请求新动态
		registerParser(201, DynamicEntity.getListParser());// 分页动态
		registerParser(202, DynamicEntity.getListParser());// 直接向服务器请求一个动态列表
	}

	static ArrayList dynamics = new ArrayList();
	RTPullListView listView;
	BaseAdapter adapter;
	
	@Override
	public void dispatchResult(int what, Object body) {
		switch (what) {
		case 200:
			if (body != null) {
				listView.finishRefresh();
				dynamics.addAll(0, (Collection) body);
				adapter.notifyDataSetChanged();
			}
			break;
		case 202:
			if (body != null) {
				listView.finishRefresh();
				dynamics.clear();
				dynamics.addAll((Collection) body);
				adapter.notifyDataSetChanged();
			}
			break;
		case 201:
			if (body != null) {
				List list = (List) body;
				if (list.isEmpty() || list.size() < 10) {
					listView.setNoMoreData();
				}
				dynamics.addAll(list);
				adapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		}
	}
	
	final void refresh() {
		listView.startRefreshing();
		String lastId = null;
		// New items are prepended, so the first item's id bounds the request; with an empty list,
		// lastId stays null.
		if(!dynamics.isEmpty()) {
			lastId = ((DynamicEntity)dynamics.get(0)).getId();
		}
		RequestSender.requestDynamicList(requestHandler, 200, lastId, -1);
	}

	@Override
	public void init() {
		listView = (RTPullListView) findViewById(R.id.lvGrow);
		listView.setOnItemClickListener(new NewestDynamicItemClickListener(this));

		listView.setRefreshListener(new NewestDynamicRefreshTask(this));
		
		listView.setLoadMoreListener(new NewestDynamicLoadMoreTask(this));

		
		
		adapter = new DynamicAdapter(dynamics);
		listView.setAdapter(adapter);

		if (dynamics.isEmpty()) {
			CacheManager.getInstance().setCallback(this);
			CacheManager.getInstance().load("datakey_lastest_dynamics");
		} else {
			refresh();
		}
	}

	@Override
	public void prepare() {
		TitleBarUtils.setTitleText(this, "最新动态");
	}

	@Override
	public void onMiss(String key) {
		RequestSender.requestDynamicList(requestHandler, 202, null, 10);
	}

	@Override
	public void onLoaded(String key, Object data) {
		if (TextUtils.equals("datakey_lastest_dynamics", key)) {
			// Cached data is handed to NewestDynamicAppendRunnable through requestHandler.post, so
			// it runs on that handler's thread and not in the cache callback. Data for any other
			// key is ignored.
			requestHandler.post(new NewestDynamicAppendRunnable(this, data));
		}
	}
	
	@Override
	public void release() {
		new NewestDynamicCacheThread(this).start();
	}
}
