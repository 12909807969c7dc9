/*
 * Keeps the title strip and header text in step with the view pager. When a page is selected, its
 * title is highlighted and shown as the header.
 */
package com.ez08.top_toolbar;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final SlidingMenuMainLayout layout;
	Slid_TopTitle_layout titleLayout;
	public MainPageChangeListener(SlidingMenuMainLayout problemPageView, Slid_TopTitle_layout titleLayout) {
		layout = problemPageView;
		this.titleLayout = titleLayout;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetpx) {}

	@Override
	public final void onPageSelected(int position) {
		titleLayout.selectTitle(position, true);
		// Needs pageTitles to have an entry for every pager position.
		layout.titleView.setText(layout.pageTitles[position]);
	}
	
}
