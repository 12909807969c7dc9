/*
 * Keeps the banner's indicator and title in step with the selected ViewPager page; scroll events
 * are ignored.
 */
package com.ez08.business;

import android.support.v4.view.ViewPager;

final class ItemScrollPicPageListener implements ViewPager.OnPageChangeListener {
	
	final ItemScrollPic pic;

	ItemScrollPicPageListener(ItemScrollPic pic) {
		this.pic = pic;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		ItemScrollPic.selectIndicator(pic, position);
		// A page with no matching entry in pic.titles leaves the previous title in place.
		if(position >= 0 && position < pic.titles.size()) {
			String title = (String) pic.titles.get(position);
			pic.titleView.setText(title);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
