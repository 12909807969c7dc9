/*
 * Shows a fundraising entry's header with a paged, pull-to-refresh list of WaterEntity records.
 * setIntent must supply "id" before init, which shows a loading dialog and requests the entry
 * under message 1000. That reply fills the header and requests the first page under 1002, whose
 * arrival closes the dialog. Message 1001 replaces the list and ends a refresh; message 1003
 * appends a page, ends a load-more and detects the last page. Each case changes the shared orders
 * list in place and then notifies the adapter.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ez08.entity.RibutionEntity;
import com.ez08.entity.WaterEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RibutionOrders extends AbstractLinearLayout implements
		EzViewInterface {

	/**
	 * The page size for list requests and the threshold for the last page; a 1003 page shorter
	 * than this ends load-more.
	 */
	public static int pageSize = 30;

	/**
	 * The same list object backs the adapter, so it is cleared and filled in place rather than
	 * replaced.
	 */
	List orders = new ArrayList();
	BaseAdapter adapter;
	RTPullListView listView;
	TextView nameView, stateView, numberView, useView;
	RibutionEntity ribution;
	String id;

	public RibutionOrders(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerParser(1000, RibutionEntity.getObjParser());
		registerParser(1001, WaterEntity.getListParser());
		registerParser(1003, WaterEntity.getListParser());

		registerParser(1002, WaterEntity.getListParser());
	}

	@Override
	public final void init() {
		listView = (RTPullListView) findViewById(R.id.pullLV);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		nameView = (TextView) findViewById(R.id.tvName);
		stateView = (TextView) findViewById(R.id.tvState);
		numberView = (TextView) findViewById(R.id.tvNumber);
		useView = (TextView) findViewById(R.id.tvUse);

		// Each record appears in text1 as the string the adapter makes from it.
		adapter = new ArrayAdapter<String>(EzApp.zContext,
				R.layout.item_donation_order, R.id.text1, orders);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new RibutionOrdersRefreshListener(this));
		listView.setLoadMoreListener(new RibutionOrdersLoadMoreListener(this));
		// The matching "ez08.show.dailog.finish" is sent only when the 1002 page arrives.
		EzApp.showIntent(new Intent("ez08.show.dailog").putExtra("id", 1));
		RequestSender.requestMjDetail(handler, 1000, id, false);
	}

	@Override
	public final void dispatchResult(int msgID, Object object) {
		switch (msgID) {

		case 1000: {
			if (object != null) {
				ribution = (RibutionEntity) object;
				nameView.setText(ribution.getName());
				numberView.setText("编号:" + ribution.getId());
				stateView.setText("已收到筹款"
						+ CommonUtility.getRealValue(ribution.getHave() / 10000.0)
						+ "万");
				useView.setText(ribution.getUse());
				// The null argument asks for the first page, using the entry id from the reply
				// rather than the intent.
				RequestSender.requestMjdList(handler, 1002, ribution.getId(), null,
						pageSize);
			}
		}
			break;
		case 1001:
			if (object != null) {
				listView.finishRefresh();
				orders.clear();
				orders.addAll((Collection) object);
				adapter.notifyDataSetChanged();
			}
			break;

		case 1002:
			if (object != null) {
				EzApp.showIntent(new Intent("ez08.show.dailog.finish"));
				orders.clear();
				orders.addAll((Collection) object);
				adapter.notifyDataSetChanged();
			}
			break;

		case 1003:
			if (object != null) {
				List list = (List) object;
				// With pageSize 30, a page of 12 marks the end, while a page of exactly 30 still
				// allows another load.
				if (list.size() < pageSize) {
					listView.setNoMoreData();
				}
				orders.addAll(list);
				adapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		}

	}

	@Override
	public final void release() {
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this, "筹款单");
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

}
