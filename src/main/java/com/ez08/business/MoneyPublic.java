/*
 * Shows two tabbed pull-to-refresh lists of WaterEntity rows: tab index 0 is bound to rbRight and
 * rightItems, and index 1 to rbLeft and leftItems. Checking a tab picks its adapter and sends a
 * request through requests[0]. That request is a first load of 20 rows when the tab's list is
 * empty, and otherwise a request keyed by the newest row's id. dispatchResult routes each reply
 * code to one list, either replacing it (405 left, 404 right), prepending (401 left, 403 right) or
 * appending a page (400 left, 402 right). The lists and tab maps are static, so they outlive any
 * one instance until init clears the lists.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ez08.adapter.HonorAdapter;
import com.ez08.entity.WaterEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyPublic extends AbstractLinearLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, EzViewInterface {
	public MoneyPublic(Context context, AttributeSet attrs) {
		super(context, attrs);

		// All six reply codes use the same WaterEntity list parser; only dispatchResult tells them
		// apart.
		registerParser(400, WaterEntity.getListParser()); // 资金流水向下拉
		registerParser(401, WaterEntity.getListParser()); // 资金流水向上拉
		registerParser(402, WaterEntity.getListParser()); // 交易记录向下拉
		registerParser(403, WaterEntity.getListParser()); // 交易记录向上拉
		registerParser(404, WaterEntity.getListParser()); // 第一次交易记录流水的请求
		registerParser(405, WaterEntity.getListParser()); // 第一次请求资金流水
	}

	private static List rightItems = new ArrayList();
	private static List leftItems = new ArrayList();
	static final PagedRequestSender[] requests = { new PtjsRequestSender() };
	/**
	 * Static tab index shared by all instances. It starts at 1, the rbLeft tab, and is overwritten
	 * on each tab change.
	 */
	static int currentTab = 1;
	/**
	 * This map and indexByTabId translate between tab index and radio button id in both
	 * directions.
	 */
	private static Map tabIdsByIndex = new HashMap();
	private static Map indexByTabId = new HashMap();
	static Map listsByTab = new HashMap();

	static {
		tabIdsByIndex.put(0, R.id.rbRight);
		tabIdsByIndex.put(1, R.id.rbLeft);
		indexByTabId.put(R.id.rbLeft, 1);
		indexByTabId.put(R.id.rbRight, 0);
		listsByTab.put(0, rightItems);
		listsByTab.put(1, leftItems);

	}

	RadioGroup tabGroup;
	RTPullListView listView;
	private BaseAdapter rightAdapter, leftAdapter;

	private static final int LEFT = 1;
	private static final int RIGHT = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void dispatchResult(int what, Object body) {
		switch (what) {
		case 404:
			if (body != null) {
				listView.finishRefresh();
				rightItems.clear();
				rightItems.addAll((Collection) body);
				rightAdapter.notifyDataSetChanged();
			}
			break;
		case 402:
			if (body != null) {
				List list = (List) body;
				// A page that is empty or shorter than the 20 rows requested marks the end; for
				// example, 12 rows stops further load-more.
				if (list.isEmpty() || list.size() < 20) {
					listView.setNoMoreData();
				}
				rightItems.addAll(list);// 分页
				rightAdapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		case 403:
			if (body != null) {
				listView.finishRefresh();
				// Newer rows go to the front, which keeps the newest row at index 0 for the next
				// refresh request.
				rightItems.addAll(0, (Collection) body);
				rightAdapter.notifyDataSetChanged();
			}
			break;
		case 405:
			if (body != null) {
				listView.finishRefresh();
				leftItems.clear();
				leftItems.addAll((Collection) body);
				leftAdapter.notifyDataSetChanged();
			}
			break;
		case 400:
			if (body != null) {
				List list = (List) body;
				if (list.isEmpty() || list.size() < 20) {
					listView.setNoMoreData();
				}
				leftItems.addAll((Collection) body);
				leftAdapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		case 401:
			if (body != null) {
				listView.finishRefresh();
				leftItems.addAll(0, (Collection) body);
				leftAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void init() {

		leftItems.clear();
		rightItems.clear();
		leftAdapter = new HonorAdapter(leftItems);
		rightAdapter = new HonorAdapter(rightItems);

		tabGroup = (RadioGroup) findViewById(R.id.rg);
		listView = (RTPullListView) findViewById(R.id.pullLV);
		// clearCheck followed by checking rbLeft fires onCheckedChanged, which loads the left tab.
		// listView must already be found at that point because the handler uses it.
		tabGroup.clearCheck();
		tabGroup.setOnCheckedChangeListener(this);
		((RadioButton) tabGroup.findViewById(R.id.rbLeft)).setChecked(true);

		listView.setRefreshListener(new MoneyRefreshTask(this));
		listView.setLoadMoreListener(new MoneyLoadMoreTask(this));
	}

	@Override
	public void prepare() {
		TitleBarUtils.initTitleBar(this, "平台运营公示");
	}

	@Override
	public void setIntent(Intent intent) {

	}

	@Override
	public void release() {

	}

	@Override
	public void setActResult(int reqCode, int resCode, Intent result) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println("radioGroup 选中");
		// The value -1 arrives when the group has no checked button, as after clearCheck, and is
		// ignored.
		if (checkedId == -1)
			return;
		int childCount = tabGroup.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			TextView child = (TextView) tabGroup.getChildAt(i);
			if (child.getId() != checkedId) {
				child.setTextColor(getResources().getColor(R.color.primary_color));
			} else {
				child.setTextColor(Color.WHITE);
			}
		}
		// Only the ids of rbLeft and rbRight are keys of indexByTabId.
		currentTab = (Integer) (indexByTabId.get(checkedId));
		List list = (List) listsByTab.get(currentTab);
		switch (currentTab) {
		case RIGHT:
			listView.setAdapter(rightAdapter);
			break;
		case LEFT:
			listView.setAdapter(leftAdapter);
			break;
		}

		listView.startRefreshing();
		// For an empty tab, this loads 20 rows from the start (405 left, 404 right). Otherwise it
		// asks for rows newer than the first row's id with size -1 (401 left, 403 right).
		if(list.isEmpty()) {
			int realType = 0;
			switch (currentTab) {
			case LEFT:
				realType = 405;
				break;
			case RIGHT:
				realType = 404;
				break;
			}
			requests[0].send(requestHandler, realType, currentTab, null, 20);
		} else {
			int realType = 0;
			switch (currentTab) {
			case LEFT:
				realType = 401;
				break;
			case RIGHT:
				realType = 403;
				break;
			}
			requests[0].send(requestHandler, realType, currentTab, ((WaterEntity)list.get(0)).getId(), -1);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
