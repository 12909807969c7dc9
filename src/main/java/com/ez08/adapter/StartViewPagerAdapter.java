package com.ez08.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages a fixed list of views and always reports them as changed, so every page is rebuilt on
 * notify.
 */
public class StartViewPagerAdapter extends PagerAdapter {
	private List pages = null;
	private View currentView;

	public StartViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	public int getCount() {
		return pages.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) pages.get(arg1));
	}

	public void finishUpdate(View arg0) {

	}

	/**
	 * The view is inserted at child index 0 and also kept as the most recently instantiated page.
	 */
	public Object instantiateItem(View arg0, int arg1) {

		((ViewPager) arg0).addView((View) pages.get(arg1), 0);
		currentView = (View) pages.get(arg1);
		return pages.get(arg1);
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {

	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}


}
