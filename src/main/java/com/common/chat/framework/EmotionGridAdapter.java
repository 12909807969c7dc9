/*
 * Gives one image cell for each entry of the emotion list that it shares with its
 * Emotion_GridView; each entry is a HashMap whose "emotion" value is a drawable resource id. A
 * cell is inflated from the emotion item layout the first time it is needed, then reused through
 * the EmotionViewHolder kept in its tag.
 */
package com.common.chat.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.chat.LayoutIds;
import com.common.chat.ViewIds;

import java.util.HashMap;
import java.util.List;

final class EmotionGridAdapter extends BaseAdapter {
	final Emotion_GridView grid;

	List items;
	
	public EmotionGridAdapter(Emotion_GridView grid, List items) {
		this.grid = grid;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// With no key of its own, an entry's list position serves as its id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EmotionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(grid.context)
							.inflate(LayoutIds.emotionItem, null);
			ImageView icon = (ImageView) convertView
					.findViewById(ViewIds.emotionIcon);
			holder = new EmotionViewHolder(this);
			holder.icon = icon;
			convertView.setTag(holder);
		} else {
			holder = (EmotionViewHolder) convertView.getTag();
		}

		// The icon is set again on every call, so a reused cell never keeps the image of the entry
		// it showed before.
		holder.icon.setImageResource((Integer)(((HashMap)items.get(position)).get("emotion")));
		return convertView;
	}

}
