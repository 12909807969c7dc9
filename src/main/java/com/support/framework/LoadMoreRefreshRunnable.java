/*
 * Runnable posted by LoadMoreTrigger so that RTPullListView.refresh() runs on the UI thread.
 */
package com.support.framework;

final class LoadMoreRefreshRunnable implements Runnable {
	final LoadMoreTrigger owner;

	LoadMoreRefreshRunnable(LoadMoreTrigger owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.listView.refresh();
	}

}
