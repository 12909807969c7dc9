/*
 * Shows two tabbed pull-to-refresh lists of fundraising entries that share one list view. Each tab
 * has its own static item list and adapter, and static maps translate between tab index, radio
 * button id and item list. init builds the adapters and checks the button for currentTab;
 * switchTab colours the tabs, swaps in that tab's adapter and requests either a first page or a
 * refresh. dispatchResult routes replies by caller id: 800 to 802 go to the left list and 803 to
 * 805 to the right, each as a replace, prepend or append.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ez08.adapter.RibutionAdapter;
import com.ez08.entity.RibutionEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.support.framework.AbstractLinearLayout;
import com.support.framework.RTPullListView;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ribution extends AbstractLinearLayout {
	
	RTPullListView listView;
	
	public Ribution(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All six ids share one list parser, so dispatchResult can cast every non-null result to a
		// List.
		registerParser(800, RibutionEntity.getListParser());//左侧列表初始化加载
		registerParser(801, RibutionEntity.getListParser());//左侧列表下拉刷新
		registerParser(802, RibutionEntity.getListParser());//左侧列表上滑加载
		registerParser(803, RibutionEntity.getListParser());//右侧列表初始化加载
		registerParser(804, RibutionEntity.getListParser());//右侧列表下拉刷新
		registerParser(805, RibutionEntity.getListParser());//右侧列表上滑加载
	}	
	
	BaseAdapter leftAdapter;
	BaseAdapter rightAdapter;
	/**
	 * Both lists and currentTab are static, so they outlive the view; init clears the lists but
	 * keeps currentTab, so a reopened page returns to the last tab used.
	 */
	private static final List leftItems = new ArrayList();
	private static final List rightItems = new ArrayList();
	/**
	 * tabIdByIndex and indexByTabId are inverse maps, and itemsByTab maps the same indexes 0 and 1
	 * to the lists, so adding a tab needs entries in all three and a case in each switch.
	 */
	private static Map tabIdByIndex = new HashMap();
	
	static {
		tabIdByIndex.put(0, R.id.rbLeft);
		tabIdByIndex.put(1, R.id.rbRight);
	}
	
	static Map indexByTabId = new HashMap();
	static int currentTab = 0;
	
	static {
		indexByTabId.put(R.id.rbLeft, 0);
		indexByTabId.put(R.id.rbRight, 1);
	}
	
	static Map itemsByTab = new HashMap();
	
	static {
		itemsByTab.put(0, leftItems);
		itemsByTab.put(1, rightItems);
	}
	
	RadioGroup radioGroup;
	
	// 切换标签：更新标签文字颜色和列表适配器，并加载（或刷新）该标签的数据
	static void switchTab(Ribution ribution, int checkedId) {
		// Every child of the group is cast to TextView and coloured: the checked one white and the
		// others the primary colour.
		int childCount = ribution.radioGroup.getChildCount();
		for (int index = 0; index < childCount; index++) {
			TextView child = (TextView) ribution.radioGroup.getChildAt(index);
			ribution.getResources().getColor(R.color.primary_color);
			child.setTextColor(child.getId() != checkedId ? ribution.getResources().getColor(R.color.primary_color)
					: ribution.getResources().getColor(R.color.white));
		}
		// Looks up the index for the checked id and stores it in the static currentTab before the
		// adapter is chosen; rbLeft gives 0 and rbRight gives 1.
		switch (currentTab = (Integer) indexByTabId.get(checkedId)) {
		case 0:
			ribution.listView.setAdapter(ribution.leftAdapter);
			break;
		case 1:
			ribution.listView.setAdapter(ribution.rightAdapter);
			break;
		default:
			break;
		}
		List list = (List) itemsByTab.get(currentTab);
		// The one list view serves both tabs, so it is reset on every switch.
		ribution.listView.reset();
		String lastId;
		int callerId;
		int count;
		switch (currentTab) {
		case 0:
			// An empty list asks for a first page of 10 with no anchor (800 or 803). Otherwise the
			// first row's id is sent with count -1 as a refresh (801 or 804); for example,
			// returning to the right tab whose first row has id "a" sends 804, tab 1, "a", -1.
			if (list.isEmpty()) {
				callerId = 800;
				count = 10;
				lastId = null;
				break;
			}
			callerId = 801;
			lastId = ((RibutionEntity) list.get(0)).getId();
			count = -1;
			break;
		case 1:
			if (list.isEmpty()) {
				callerId = 803;
				count = 10;
				lastId = null;
				break;
			}
			callerId = 804;
			lastId = ((RibutionEntity) list.get(0)).getId();
			count = -1;
			break;
		default:
			lastId = null;
			callerId = -1;
			count = -1;
			break;
		}
		// The default branch marks an unknown tab with -1, so no request is sent.
		if (callerId != -1) {
			RequestSender.requestMjCustomerList(ribution.handler, callerId, currentTab, lastId, count);
		}
	}
	
	@Override
	public final void init() {
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		// Clearing before the listener is attached means the setChecked at the end of init is a
		// change the group reports to that listener.
		radioGroup.clearCheck();
		listView = (RTPullListView) findViewById(R.id.pullLV);
		
		radioGroup.setOnCheckedChangeListener(new RibutionTypeCheckedListener(this));
		listView.setOnItemClickListener(new RibutionItemClickListener(this));
		listView.setRefreshListener(new RibutionRefreshListener(this));
		listView.setLoadMoreListener(new RibutionLoadMoreListener(this));
		
		// The lists are cleared before the adapters wrap them, so switchTab on either tab finds
		// its list empty and asks for a first page.
		leftItems.clear();
		rightItems.clear();
		leftAdapter = new RibutionAdapter(leftItems);
		rightAdapter = new RibutionAdapter(rightItems);
		
		//使用父容器下的子控件
		int id = (Integer) tabIdByIndex.get(currentTab);
		RadioButton button = (RadioButton) radioGroup.findViewById(id);
		// Checking the stored tab's button after the listener is attached lets the change reach
		// it, which restores the last tab.
		button.setChecked(true);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void dispatchResult(int callerid, Object result) {
		switch (callerid) {
		case 804:
			if (result != null) {
				listView.finishRefresh();
				// Refresh rows go in front of the existing ones, matching switchTab, which sends
				// the first row's id as the anchor.
				rightItems.addAll(0, (Collection) result);
				rightAdapter.notifyDataSetChanged();
			}
			break;
		case 805:
			if (result != null) {
				List list = (List) result;
				// A page of fewer than 10 rows, the size of a first page, is treated as the last;
				// its rows are still appended, but the no-more flag is set on the list view both
				// tabs share.
				if (list.size() < 10) {
					listView.setNoMoreData();
				}
				rightItems.addAll(list);
				rightAdapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		case 803:
			if (result != null) {
				listView.finishRefresh();
				rightItems.clear();
				rightItems.addAll((Collection) result);
				rightAdapter.notifyDataSetChanged();
			}
			break;
		//左侧列表
		case 801:
			if (result != null) {
				listView.finishRefresh();
				leftItems.addAll(0, (Collection) result);
				leftAdapter.notifyDataSetChanged();
			}
			break;
		case 802:
			if (result != null) {
				List list = (List) result;
				if (list.size() < 10) {
					listView.setNoMoreData();
				}
				leftItems.addAll(list);
				leftAdapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}
			break;
		case 800:
			if (result != null) {
				listView.finishRefresh();
				// Replaces the left list wholesale, as 803 does for the right.
				leftItems.clear();
				leftItems.addAll((Collection) result);
				leftAdapter.notifyDataSetChanged();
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
		// Only the title text is changed here, through setTitleText rather than initTitleBar.
		TitleBarUtils.setTitleText(this, "疾病贫困筹款");
	}

}
