/*
 * Two-tab list screen, with each tab backed by a static list and its own PeerAdapter. The lists,
 * the tab and button maps and currentTab are static, so the selected tab carries over into a new
 * instance. Switching tab swaps the adapter and requests data: a first page of 10 when the tab's
 * list is empty, otherwise items newer than its first entry. dispatchResult routes replies by
 * request code, 500 to 502 for the left tab and 503 to 505 for the right. A first page replaces
 * the list, a refresh prepends and a load-more appends.
 */
package com.ez08.business;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ez08.adapter.PeerAdapter;
import com.ez08.entity.PeerEntity;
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

public class GrowPeer extends AbstractLinearLayout {

	RadioGroup radioGroup;

	static int currentTab = 0;

	private static final Map tabToButtonId = new HashMap();
	private static List leftItems = new ArrayList();
	private static List rightItems = new ArrayList();
	final static Map buttonIdToTab = new HashMap();
	final static Map tabToItems = new HashMap();

	static {
		tabToButtonId.put(0, R.id.rbLeft);
		tabToButtonId.put(1, R.id.rbRight);
		buttonIdToTab.put(R.id.rbLeft, 0);
		buttonIdToTab.put(R.id.rbRight, 1);

		tabToItems.put(0, leftItems);
		tabToItems.put(1, rightItems);
	}

	public GrowPeer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each of the six request codes parses its result as a list of PeerEntity.
		registerParser(500, PeerEntity.getListParser());
		registerParser(501, PeerEntity.getListParser());
		registerParser(502, PeerEntity.getListParser());
		registerParser(503, PeerEntity.getListParser());
		registerParser(504, PeerEntity.getListParser());
		registerParser(505, PeerEntity.getListParser());
	}

	// 切换标签：更新按钮文字颜色和列表适配器，再请求该标签的数据
	static void switchTab(GrowPeer peer, int checkedId) {
		// count stays -1 for the newer-items requests; only first-page requests ask for 10.
		int count = -1;
		int childCount = peer.radioGroup.getChildCount();
		for (int index = 0; index < childCount; index++) {
			TextView child = (TextView) peer.radioGroup.getChildAt(index);
			if (child.getId() != checkedId) {
				child.setTextColor(peer.getResources().getColor(R.color.text_color));
			} else {
				child.setTextColor(Color.WHITE);
			}
		}
		// Also records the tab in the static currentTab, which init later uses to pick the button
		// to check.
		switch (currentTab = (Integer) buttonIdToTab.get(checkedId)) {
		case 0:
			peer.listView.setAdapter(peer.leftAdapter);
			break;
		case 1:
			peer.listView.setAdapter(peer.rightAdapter);
			break;
		default:
			break;
		}
		peer.listView.reset();
		List list = (List) tabToItems.get(currentTab);
		int what;
		String firstId;
		// Example: on tab 1, with rightItems whose first entry has id X, the request is code 504
		// with firstId X and count -1; with rightItems empty, it is 503 with null and 10.
		switch (currentTab) {
		case 0:
			if (list.isEmpty()) {
				what = 500;
				count = 10;
				firstId = null;
				break;
			}
			firstId = ((PeerEntity) list.get(0)).getId();
			what = 501;
			break;
		case 1:
			if (list.isEmpty()) {
				what = 503;
				count = 10;
				firstId = null;
				break;
			}
			firstId = ((PeerEntity) list.get(0)).getId();
			what = 504;
			break;
		default:
			what = -1;
			firstId = null;
			count = 0;
			break;
		}
		RequestSender.requestTypedList(peer.handler, what, currentTab, firstId, count);
	}

	RTPullListView listView;
	BaseAdapter leftAdapter, rightAdapter;

	@Override
	public final void init() {
		// init empties both static lists, so the first tab selection after init asks for a first
		// page.
		leftItems.clear();
		rightItems.clear();
		leftAdapter = new PeerAdapter(leftItems);
		rightAdapter = new PeerAdapter(rightItems);
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		// The check is cleared before the listener is attached, so the final setChecked always
		// changes the checked state and the listener sees it, even when the same button was
		// checked before.
		radioGroup.clearCheck();
		listView = (RTPullListView) findViewById(R.id.pullLV);


		radioGroup.setOnCheckedChangeListener(new GrowPeerCheckedListener(this));

		listView.setRefreshListener(new GrowPeerFirstLoadCallback(this));

		listView.setLoadMoreListener(new GrowPeerLoadMoreCallback(this));

		listView.setOnItemClickListener(new GrowPeerItemClickListener(this));

		int rId = (Integer) tabToButtonId.get(currentTab);
		((RadioButton) radioGroup.findViewById(rId)).setChecked(true);
	}

	@Override
	public final void dispatchResult(int what, Object data) {

		List list = null;
		switch (what) {
		case 500:
			if (data != null) {
				listView.finishRefresh();
				leftItems.clear();
				leftItems.addAll((Collection) data);
				leftAdapter.notifyDataSetChanged();
			}
			break;
		case 503:
			if (data != null) {
				listView.finishRefresh();
				rightItems.clear();
				rightItems.addAll((Collection) data);
				rightAdapter.notifyDataSetChanged();
			}
			break;

		// 第一页下拉刷新
		case 501:
			if (data != null) {
				listView.finishRefresh();
				leftItems.addAll(0, (Collection) data);
				leftAdapter.notifyDataSetChanged();
			}
			break;

		case 504:
			if (data != null) {
				listView.finishRefresh();
				rightItems.addAll(0, (Collection) data);
				rightAdapter.notifyDataSetChanged();
			}

			break;

		// 上拉加载更多
		case 502:
			if (data != null) {
				list = (List) data;

				// A page shorter than 10 items marks the end; for example, 7 items stop further
				// load-more.
				if (list.size() < 10) {
					listView.setNoMoreData();
				}

				leftItems.addAll(list);
				leftAdapter.notifyDataSetChanged();
				listView.finishLoadMore();
			}

			break;

		case 505:
			if (data != null) {
				list = (List) data;
				if (list.size() < 10) {
					listView.setNoMoreData();
				}
				rightItems.addAll(list);
				rightAdapter.notifyDataSetChanged();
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
		TitleBarUtils.initTitleBar(this, "成长一对一");
	}
}
