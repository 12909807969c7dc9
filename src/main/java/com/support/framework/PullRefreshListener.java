package com.support.framework;

/**
 * Starts a RefreshRunnable on a new thread for each refresh.
 */
final class PullRefreshListener implements RefreshCallback {
	final CommonPullListView listView;
	
	PullRefreshListener(CommonPullListView listView){
		this.listView = listView;
	}
	
	@Override
	public final void onRefresh() {
		new Thread(new RefreshRunnable(this)).start();
	}
}
