/*
 * Handles taps on the title bar's edit icon by showing a drag-grid layout through EzApp, with the
 * inner title strip's titles as the "items" extra.
 */
package com.ez08.top_toolbar;

import android.content.Intent;
import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;

final class TopTitleClickListener implements View.OnClickListener {
	final TopTitle_layout titleLayout;
	TopTitleClickListener(TopTitle_layout titleView) {
		titleLayout = titleView;
	}
	@Override
	public final void onClick(View v) {
		// Opens the column-editing layout.
		final Intent intent = new Intent("ez08.show.set.layout");
		intent.putExtra("title", "我的栏目");
		intent.putExtra("layout", "test_drag_girdview.xml");
		// Needs a Slid_TopTitle_layout with id title_layout inside this title bar; any other view
		// type fails the cast.
		intent.putExtra("items", ((Slid_TopTitle_layout) titleLayout.findViewById(R.id.title_layout)).titles);
		EzApp.showIntentD(intent);
	}
	
}
