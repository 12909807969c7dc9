/*
 * Hides and empties the main layout's view pager before a background step. When that step ends, it
 * shows the pager again, refreshes its adapter and selects page 0, so the pages are rebuilt from
 * the adapter.
 */
package com.ez08.top_toolbar;

import android.os.AsyncTask;
import android.view.View;

import java.util.Map;

public final class LoadPagesTask extends AsyncTask {
	final SlidingMenuMainLayout layout;
	public LoadPagesTask(SlidingMenuMainLayout problemPageView) {
		layout = problemPageView;
	}
   
	@Override
	protected final Object doInBackground(Object ... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Map) result);
		layout.pager.removeAllViews();
		layout.pager.setVisibility(View.VISIBLE);
		layout.pagerAdapter.notifyDataSetChanged();
		layout.pager.setCurrentItem(0);
	}

	@Override
	protected final void onPreExecute() {
		layout.pager.setVisibility(View.GONE);
		layout.pager.removeAllViews();
		super.onPreExecute();
	}
}
