/*
 * Starts each refresh on a new thread, so refreshData never runs on the thread that delivered
 * onRefresh.
 */
package com.ez08.top_toolbar;

final class PullRefreshListener implements OnRefreshListener {
	final RTPullListView listView;
	PullRefreshListener(RTPullListView rtpulllistview){
		listView = rtpulllistview;
	}
	@Override
	public final void onRefresh() {
		new Thread(new RefreshRunnable(this)).start();
	}
}
