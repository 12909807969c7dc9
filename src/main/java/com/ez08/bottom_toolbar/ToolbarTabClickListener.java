/*
 * Switches tabs on a toolbar button click: the view id minus toolbar_item0 gives the tab, so item0
 * + 2 selects tab 2. Clicking the selected tab does nothing; otherwise the choice is saved,
 * buttons recolored, the container optionally cleared and loading posted.
 */
package com.ez08.bottom_toolbar;

import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;

final class ToolbarTabClickListener implements View.OnClickListener {
	final ToolbarAppFrame frame;
	
	ToolbarTabClickListener(ToolbarAppFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public final synchronized void onClick(View v) {
		int id = v.getId();
		if ((frame.currentTab + R.id.toolbar_item0) == id) return;
		
		frame.currentTab = id - R.id.toolbar_item0;
		frame.refreshTabs();
		EzApp.SYS.setParamValue(frame.appName + "_current_func_id", frame.currentTab);
		
		if (frame.shouldClearOnClick()) frame.systemFrame.removeAllViews();
		frame.post(frame.tabLoader);
	}
}
