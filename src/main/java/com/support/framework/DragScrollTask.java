package com.support.framework;

import android.util.Log;

import java.util.TimerTask;

/**
 * Logs the current drag position and moves the grid to it on each timer tick, on the grid's UI
 * thread, since the timer's thread may not touch views.
 */
final class DragScrollTask extends TimerTask {
	
	final DragGridView gridView;
	
	DragScrollTask(DragGridView gridView){
		this.gridView = gridView;
	}
	
	@Override
	public final void run() {
		Log.i("DragGridView", "move to position " + gridView.dropPosition);
		gridView.post(new Runnable() {
			@Override
			public void run() {
				DragGridView.animateSwap(gridView);
			}
		});
	}
}
