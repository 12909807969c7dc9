/*
 * Binds DynamicEntity items to item_dynamic rows. It creates and tags a DynamicHolder only for new
 * rows, then fills title, digest and thumbnail from the item at the position. The list is held by
 * reference, so changes to it appear once the adapter is notified.
 */
package com.ez08.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.entity.DynamicEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.support.tools.ImageLoader;

import java.util.List;

public final class DynamicAdapter extends BaseAdapter {

	List items;
	LayoutInflater inflater;

	public DynamicAdapter(List items) {
		this.items = items;
		inflater = LayoutInflater.from(EzApp.zContext);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		DynamicHolder owner = null;
		DynamicEntity item = null;
		if (convertView != null) {
			owner = (DynamicHolder) convertView.getTag();
		} else {
			owner = new DynamicHolder(this);
			convertView = inflater.inflate(R.layout.item_dynamic, null);
			owner.image = (ImageView) convertView.findViewById(R.id.img);
			owner.title = (TextView) convertView.findViewById(R.id.tvTitle);
			owner.digest = (TextView) convertView.findViewById(R.id.tvDes);
			
			ViewGroup.LayoutParams lp = owner.image.getLayoutParams();
			// A quarter of EzActivity.WIDTH, with height 0.8 of that: 1080 gives 270 by 216.
			lp.width = EzActivity.WIDTH / 4;
			lp.height = (int) (lp.width * 0.8f);
			
			convertView.setTag(owner);
		}

		item = (DynamicEntity) getItem(position);
		owner.title.setText(item.getTitle());
		owner.digest.setText(item.getDigest());
		// The no-image placeholder overwrites whatever a recycled row still shows.
		if (item.getImageid() != null)
			ImageLoader.display(owner.image, item.getImageid());
		else
			owner.image.setImageResource(R.drawable.no_image);
		return convertView;
	}

}
