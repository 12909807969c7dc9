/*
 * Scroll listener for RTPullListView that records the first visible item and starts loading more.
 * When the list comes to rest with its last item visible and the first visible position above 1,
 * it shows the footer and calls loadMore.
 */
package com.support.framework;

import android.view.View;
import android.widget.AbsListView;

import com.support.tools.CommonUtility;

final class RTPullListScrollListener implements AbsListView.OnScrollListener {
	final RTPullListView listView;

	RTPullListScrollListener(RTPullListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.firstVisibleItem = firstVisibleItem;
		// While the header is hidden, reaching position 1 snaps the list back to 0.
		if (listView.firstVisibleItem == 1 && listView.headerShown == false) {
			listView.setSelection(0);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		System.out.println("###scrollState:" + scrollState);
		// A short list that fits on screen has first visible 0, so it never triggers; a list
		// scrolled to its end with first visible 12 does.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && view.getFirstVisiblePosition() > 1) {			
			// 加载更多
			if (listView.footerView.getVisibility() == View.GONE) {
				this.listView.footerView.setVisibility(View.VISIBLE);
			}
			CommonUtility.log("加载更多");
			listView.loadMore();
		}
	}
}
