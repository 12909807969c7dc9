/*
 * Shows image ids as square, center-cropped grid cells, each a plain ImageView built in code
 * rather than inflated. The constructor copies the given ids into its own list, so later changes
 * to the caller's list are not seen.
 */
package com.ez08.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;
import com.support.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

	List<String> images = new ArrayList<String>();
	Context context = null;

	public ImageGridAdapter(Context context,List images) {
		this.images.addAll(images);
		this.context = context;
	}

	public final int getCount() {
		return this.images.size();
	}

	public final Object getItem(int i) {
		return this.images.get(i);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			convertView = new ImageView(this.context);
			((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The side is the CommonUtility.getScreenWidth value divided by 3.5 and truncated, so
			// 1080 gives 308. It is set only when the cell is created.
			final int size = (int) (CommonUtility
					.getScreenWidth(EzApp.currentActivity) / 3.5);

			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		String img = (String) getItem(position);
		// Recycled cells need the placeholder for null ids, or the previous image would stay.
		if(img != null)
			ImageLoader.displayRound((ImageView)convertView, img);
		else
			((ImageView)convertView).setImageResource(R.drawable.no_image);
		return convertView;
	}

	
}
