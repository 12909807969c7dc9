/*
 * Shows a pull-to-refresh list of donation records. init clears the shared list, binds it through
 * an adapter, attaches refresh and load-more listeners that are given this layout, and requests
 * the first batch under caller id 404. dispatchResult merges the lists parsed for ids 402 to 404
 * into that same list: 404 replaces it, 403 prepends and 402 appends.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.ez08.adapter.HonorAdapter;
import com.ez08.entity.WaterEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 救助小朋友
 */
public class PublicChildLayout extends AbstractLinearLayout {
	
	public PublicChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All three caller ids use the same list parser, so dispatchResult can cast every non-null
		// result to a List.
		registerParser(402, WaterEntity.getListParser());
		registerParser(403, WaterEntity.getListParser());
		registerParser(404, WaterEntity.getListParser());
	}
	
	RTPullListView listView;
	private BaseAdapter adapter;
	/**
	 * Static, so it is shared by every instance and outlives the view; init clears it so a
	 * reopened page starts empty.
	 */
	static List items = new ArrayList();
	
	@Override
	public final void init() {
		items.clear();
		adapter = new HonorAdapter(items);
		listView = (RTPullListView) findViewById(R.id.pullLV);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new PublicChildErrorListener(this));
		listView.setLoadMoreListener(new PublicChildLoadMoreListener(this));
		// The first batch goes out under id 404, which dispatchResult handles by replacing the
		// whole list.
		RequestSender.requestJzzmList(handler, 404, null, true);
	}

	@Override
	public final void dispatchResult(int callerid, Object result) {
		switch (callerid) {
		case 404:
			if (result!=null) {
				listView.finishRefresh();
				items.clear();
				items.addAll((Collection) result);
				adapter.notifyDataSetChanged();
			}
			break;
		case 403:
			if (result!=null) {
				listView.finishRefresh();
				// Refresh rows are inserted at index 0, ahead of the rows already shown.
				items.addAll(0, (Collection) result); 
				adapter.notifyDataSetChanged();
			}
			break;
		case 402:
			if (result!=null) {
				List list = (List) result;
				// A batch of fewer than 20 rows counts as the last one: for example, 12 rows are
				// still appended, and then load-more is switched off.
				if (list.isEmpty()||list.size()<20) {
					listView.setNoMoreData();
				}
				items.addAll(list);
				adapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this, "儿童捐赠公示");
	}

}
