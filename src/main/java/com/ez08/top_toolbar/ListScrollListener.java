/*
 * Scroll listener for the article list. It acts only when scrolling comes to rest, reading the
 * last visible position and the item count there, and does nothing in per-frame onScroll
 * callbacks.
 */
package com.ez08.top_toolbar;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final RTPullListView listView;
	ListScrollListener(RTPullListView rtpulllistview){
		listView = rtpulllistview;
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
            int lastItem = view.getLastVisiblePosition();
            int count = view.getCount();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}

}
