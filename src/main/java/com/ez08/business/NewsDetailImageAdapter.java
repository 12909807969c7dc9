/*
 * Adapter over NewsDetail.pictureIds, where each position is one picture id string. That id's
 * image is bound into an item view inflated from item_layout_dynamic_images.
 */
package com.ez08.business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ez08.growpeer.R;
import com.ez08.support.net.UserImageManager;

final class NewsDetailImageAdapter extends BaseAdapter {

	final NewsDetail detail;
	
	NewsDetailImageAdapter(NewsDetail detail) {
		this.detail = detail;
	}

	@Override
	public final int getCount() {
		return detail.pictureIds.size();
	}

	@Override
	public final Object getItem(int position) {
		return detail.pictureIds.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own view, and UserImageManager binds the image for the id at that
		// position. The position doubles as the item id.
		View v = detail.inflater.inflate(R.layout.item_layout_dynamic_images, null);
		String id = (String)getItem(position);
		UserImageManager.bindImage((ImageView)v.findViewById(R.id.iv), id);
		return v;
	}
}
