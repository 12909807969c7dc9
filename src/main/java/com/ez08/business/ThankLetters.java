/*
 * Thank-letter list with pull-to-refresh and load-more, held in the static letters list. The
 * ArrayAdapter works on that list directly, so each change is followed by notifyDataSetChanged.
 * Codes 1200 (first load), 1201 (more) and 1202 (refresh) each get the letter list parser. Their
 * parsed results arrive in dispatchResult.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.ez08.entity.ThankLetterEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ThankLetters extends AbstractLinearLayout {

	static List letters = new ArrayList();
	
	RTPullListView listView;
	BaseAdapter adapter;
	
	public ThankLetters(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		registerParser(1200, ThankLetterEntity.getListParser());
		registerParser(1201, ThankLetterEntity.getListParser());
		registerParser(1202, ThankLetterEntity.getListParser());
	}

	@Override
	public final void init() {
		letters.clear();
		
		listView = (RTPullListView)findViewById(R.id.pullLV);
		// ArrayAdapter shows each letter's toString() in the btnMessage text view of
		// item_thank_letters.
		adapter = new ArrayAdapter<>(EzApp.zContext, R.layout.item_thank_letters, R.id.btnMessage, letters);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ThankLettersItemClickListener(this));
		
		// 下拉刷新与加载更多
		listView.setRefreshListener(new ThankLettersRefreshListener(this));
		listView.setLoadMoreListener(new ThankLettersLoadMoreListener(this));
		
		listView.startRefreshing();
		
		// 发送进入列表请求，如果数据列表不为空，则发送刷新请求
		String id = null;
		int count = 15;
		int type = 1200;
		
		// With letters present, the request is a 1202 refresh with the first letter's id and count
		// -1. Otherwise it is a 1200 first load of 15.
		if (!letters.isEmpty()) {
			type = 1202;
			count = -1;
			id = ((ThankLetterEntity)letters.get(0)).getId();
		}
		
		RequestSender.requestWdgxList(handler, type, id, count);
	}

	@Override
	public final void dispatchResult(int what, Object result) {
		switch (what) {
		// 第一次获取数据
		case 1200: {
			// A null result leaves the list and the refresh indicator unchanged. A non-null result
			// replaces the whole list.
			if (result != null) {
				listView.finishRefresh();
				letters.clear();
				letters.addAll((Collection) result);
				adapter.notifyDataSetChanged();
			}
		}
			break;
		// 获取更多数据
		case 1201: {
			if (result != null) {
				List list = (List) result;
				// 如果不足规定数量
				if (list.size() < 15) {
					listView.setNoMoreData();
				}
				letters.addAll(list);
				adapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
		}
			break;
		// 刷新数据
		case 1202: {
			if (result != null) {
				listView.finishRefresh();
				// A refresh puts the newer letters above the existing entries.
				letters.addAll(0, (Collection) result);
				adapter.notifyDataSetChanged();
			}
		}
			break;

		}
	}

	@Override
	public final void release() {
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this,"感谢信");
	}
}
