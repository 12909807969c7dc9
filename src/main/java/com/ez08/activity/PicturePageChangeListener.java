/*
 * Keeps the picture viewer's dot indicator in step with the pager: each time a page is selected,
 * it resyncs the dot count to the URL list size and highlights that page's dot.
 */
package com.ez08.activity;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

final class PicturePageChangeListener implements ViewPager.OnPageChangeListener {

	final PictureViewerActivity owner;

	private final ArrayList urls;

	PicturePageChangeListener(PictureViewerActivity activity, ArrayList urls) {
		owner = activity;
		this.urls = urls;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {

		String select = (String) urls.get(position);

		owner.indicators.setDotCount(urls.size());
		// indexOf finds the first equal URL, so when URLs repeat, the earlier copy's dot is
		// highlighted; for example, in a list [a, b, a], selecting position 2 highlights dot 0.
		owner.indicators.setSelectedDot(urls.indexOf(select));
	}
}
