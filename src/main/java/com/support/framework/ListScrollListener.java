/*
 * Scroll listener that keeps CommonPullListView.first equal to the first visible item index,
 * updating it on every scroll callback.
 */
package com.support.framework;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ListScrollListener implements OnScrollListener {
	final CommonPullListView listView;
	
	ListScrollListener(CommonPullListView listView){
		this.listView = listView;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		listView.first = firstVisibleItem;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 equals OnScrollListener.SCROLL_STATE_IDLE, reached when scrolling stops.
		if (scrollState == 0) {
			view.getLastVisiblePosition();
			view.getCount();
		}
	}
}
