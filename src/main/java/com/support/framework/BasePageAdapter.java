/*
 * Serves a fixed list of page Views to a ViewPager: instantiateItem adds the View at a position to
 * the pager and returns that same View as the page key, so isViewFromObject is an identity check,
 * and destroyItem removes it again. Nothing is saved or restored.
 */
package com.support.framework;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 使用简单的加载/销毁 item 进行页面切换
 * 
 * 
 */
public class BasePageAdapter extends PagerAdapter {
	/**
	 * Each element must be a View, since it is cast to View when added or removed.
	 */
	public List pages; // pages页面集合

	public BasePageAdapter(List list) {
		pages = list;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
