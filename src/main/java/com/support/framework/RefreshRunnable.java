package com.support.framework;

/**
 * Exceptions from notifyRefresh are printed and do not end the app.
 */
final class RefreshRunnable implements Runnable {
	final PullRefreshListener owner;
	
	RefreshRunnable(PullRefreshListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			owner.listView.notifyRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
