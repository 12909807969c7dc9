/*
 * Runnable that GrowPeerApp posts to the current activity's UI thread; running it hands the stored
 * UpdateInfo to the ResultDispatcher singleton.
 */
package com.ez08.growpeer;

import com.ez08.update.ResultDispatcher;
import com.ez08.update.UpdateInfo;

final class SoftUpdateTask implements Runnable {
	final GrowPeerApp app;
	private final UpdateInfo updateInfo;
	SoftUpdateTask(GrowPeerApp app, UpdateInfo updateInfo){
		this.app = app;
		this.updateInfo = updateInfo;
	}

	@Override
	public final void run()
	{
		ResultDispatcher.getInstance().dispatch(updateInfo);
	}
	
}
