/*
 * Shows a pull-to-refresh list of donations and fills each 15-row page from two sources:
 * requestKeys[0] first, then requestKeys[1] for any shortfall. Results gather in the static buffer
 * and move into the static items list only when the page is complete, so the adapter sees both
 * sources at once. Codes 1300 and 1301 build the first page, and codes 1302 and 1303 build further
 * pages. pendingCount holds the shortfall that the second source was asked to cover during paging.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.ez08.adapter.DonationAdapter;
import com.ez08.entity.PeerEntity;
import com.ez08.entity.RibutionEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyDonations extends AbstractLinearLayout {

	public MyDonations(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerParser(1300, PeerEntity.getListParser());// 获取捐助给我的同行列表
		registerParser(1302, PeerEntity.getListParser());// 获取分页的同行列表
		registerParser(1301, RibutionEntity.getListParser());// 获取捐助我同行的分页列表
		registerParser(1303, RibutionEntity.getListParser());// 获取分页的捐助同行列表
}

	static List items = new ArrayList();
	private static List buffer = new ArrayList();
	
	public static final String[] requestKeys = new String[] {
		"ez08.czydy.ydy.wdjz.q",
		"ez08.czydy.mj.wdjz.q"
	};
	
	public static final int[] requestCodes = new int[] {1302, 1303};
	
	
	RTPullListView listView;
	BaseAdapter adapter;
	int pendingCount = 0;

	// 恢复为一整页的待取数量
	static void resetPendingCount(MyDonations donations) {
		donations.pendingCount = 15;
	}
	
	@Override
	public void dispatchResult(int what, Object body) {
		switch (what) {
		case 1300:
	   		 if (body != null) {
	   			List list = (List) body;
	   			buffer.clear();
	   			buffer.addAll((Collection) body);
	   			// If the first source returns fewer than 15 rows, the second source is asked for
	   			// the difference; for example, 9 rows leads to a request for 6 under code 1301. A
	   			// full page is shown directly.
	   			if(list.size() < 15) {
	   				int delta = 15 - list.size();
	   				RequestSender.requestIntentList(requestHandler, 1301, requestKeys[1], null, delta);
	   			} else {
	   				items.clear();
	   				items.addAll(buffer);
	   				buffer.clear();
	   				listView.finishRefresh();
	   				adapter.notifyDataSetChanged();
	   			}
	   		 }
	   		 break;
		case 1301:
			if(body != null) {
				List data = (List)body;
				buffer.addAll(data);
				items.clear();
				items.addAll(buffer);
				buffer.clear();
				listView.finishRefresh();
				adapter.notifyDataSetChanged();
			}
			break;
		case 1302:
			if(body != null) {
				List data = (List)body;
				buffer.clear();
				buffer.addAll(data);
				if(data.size() < 15) {
					// pendingCount keeps the shortfall so the 1303 reply can tell whether the
					// second source has run out as well.
					pendingCount = 15 - data.size();
					//建立分页的连接
					RequestSender.requestIntentList(requestHandler, 1303, requestKeys[1], null, pendingCount);
				} else {
					items.addAll(buffer);
					buffer.clear();
	   				adapter.notifyDataSetChanged();
					listView.finishLoadMore();
				}
			}
			break;
		case 1303:
			if(body != null) {
				List data = (List)body;
				buffer.addAll(data);
				items.addAll(buffer);
				buffer.clear();
				adapter.notifyDataSetChanged();
				// Receiving fewer rows than the shortfall asked for, for example 4 of 6, means
				// both sources are exhausted, so load-more is turned off.
				if(data.size() < pendingCount) {
					listView.setNoMoreData();
				}
				listView.finishLoadMore();
			}
			break;
		}
	}

	@Override
	public void init() {

		listView = (RTPullListView) findViewById(R.id.pullLV);
		adapter = new DonationAdapter(items);
		listView.setAdapter(adapter);
		listView.startRefreshing();
		RequestSender.requestIntentList(requestHandler,
				1300, requestKeys[0], null, 15);

		listView.setOnItemClickListener(new MyDonationsItemClickListener(this));
		
		listView.setRefreshListener(new MyDonationsRefreshTask(this));
		
		listView.setLoadMoreListener(new MyDonationsLoadMoreTask(this));
		
	}

	@Override
	public void prepare() {
		TitleBarUtils.initTitleBar(this, "我的捐赠");
	}

	@Override
	public void release() {

	}

}
