/*
 * Pages a fixed list of prebuilt views through the View-based PagerAdapter callbacks, which cast
 * the container to ViewPager. Each page object is the view itself, so isViewFromObject compares
 * identity.
 */
package com.ez08.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class StartViewPagerAdapter extends PagerAdapter {
	private List pages = null;
	private View currentView;

	public StartViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	public int getCount() {
		return pages.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	public void finishUpdate(View container) {

	}

	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) pages.get(position), 0);
		// Holds the last page instantiated, which can be a neighbour of the page on screen.
		currentView = (View) pages.get(position);
		return pages.get(position);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}


}
