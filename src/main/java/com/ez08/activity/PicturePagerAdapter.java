/*
 * Supplies the picture viewer's pages. Each position maps to a prebuilt ImageView held by the
 * owning activity, which is attached to and detached from the pager as pages come and go. The
 * image itself is loaded only when a page becomes primary, by handing that page's URL to
 * ImageLoader.
 */
package com.ez08.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.support.tools.ImageLoader;

import java.util.ArrayList;

final class PicturePagerAdapter extends PagerAdapter {

	final PictureViewerActivity owner;

	private final ArrayList urls;

	PicturePagerAdapter(PictureViewerActivity activity, ArrayList urls) {
		super();
		owner = activity;
		this.urls = urls;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) owner.imageViews.get(position));
	}

	@Override
	public final int getCount() {
		// The count comes from the activity's view list, which is built with one view per URL, so
		// it matches the URL list.
		return owner.imageViews.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View imageView = (View) owner.imageViews.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this whenever it settles its current page, possibly repeatedly for the
		// same position, so display may be asked for the same URL more than once.
		ImageView imgView = (ImageView) owner.imageViews.get(position);

		String url = (String) urls.get(position);
		ImageLoader.display(imgView, url);
	}
}
