/*
 * Forwards the guide pager's page selections to StartActivity so the dot row is redrawn for the
 * new page; scroll events are ignored.
 */
package com.ez08.activity;

import android.support.v4.view.ViewPager;

final class StartPageChangeListener implements ViewPager.OnPageChangeListener{
final StartActivity owner;
	
	StartPageChangeListener(StartActivity activity) {
		owner = activity;
	}
	
	public final void onPageScrollStateChanged(int state) { }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int position) {
		owner.updateDots();
	}
}
