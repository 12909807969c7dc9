package com.support.framework;

/**
 * Posted by LoadMoreTrigger so that refresh runs on the UI thread.
 */
final class RefreshRunnable2 implements Runnable {
	final LoadMoreTrigger owner;

	RefreshRunnable2(LoadMoreTrigger owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.listView.refresh();
	}

}
