package com.support.framework;

/**
 * Exceptions from refreshData are printed and do not end the app.
 */
final class RefreshRunnable implements Runnable {
	final PullRefreshListener owner;
	
	RefreshRunnable(PullRefreshListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			owner.listView.refreshData();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
