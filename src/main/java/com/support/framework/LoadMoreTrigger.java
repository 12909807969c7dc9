/*
 * Answers onLoadMore by posting a list refresh to EzApp.currentActivity's UI thread; when there is
 * no current activity, nothing happens.
 */
package com.support.framework;

import com.ez08.support.EzApp;

final class LoadMoreTrigger implements LoadMoreListener {

	final RTPullListView listView;


	LoadMoreTrigger(RTPullListView view) {
		super();
		this.listView = view;
	}

	@Override
	public final void onLoadMore() {
		if (EzApp.currentActivity != null) {
			EzApp.currentActivity.runOnUiThread(new LoadMoreRefreshRunnable(this));
		}
	}
}
