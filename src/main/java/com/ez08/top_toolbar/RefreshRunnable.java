/*
 * Calls the list view's refreshData on the thread started by PullRefreshListener. Any exception is
 * printed and swallowed, so the thread ends normally.
 */
package com.ez08.top_toolbar;

final class RefreshRunnable implements Runnable {
	final PullRefreshListener listener;
	RefreshRunnable(PullRefreshListener pullRefreshListener){
		listener = pullRefreshListener;
	}
	@Override
	public final void run() {
		try {
			listener.listView.refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
