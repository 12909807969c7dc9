/*
 * Binds PeerEntity items to item_growpeer rows. It inflates and tags a PeerHolder only for new
 * rows, then refills image, status, name and digest for each position. The image comes from the
 * item's virtual id, and the digest text from BaseInfo.getListItemDigest.
 */
package com.ez08.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.entity.BaseInfo;
import com.ez08.entity.PeerEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.support.tools.ImageLoader;

import java.util.List;

public final class PeerAdapter extends BaseAdapter {

	List items;
	LayoutInflater inflater = null;
	/**
	 * Indexed by getType(), so each item's type must be 0 to 5; indices 4 and 5 show the same
	 * label.
	 */
	String[] statusNames = {"未审核","筹款中","已意向捐赠","筹款结束","款已送达","款已送达"};

	public PeerAdapter(List items) {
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
		PeerHolder owner = null;
		PeerEntity item = null;
		if (convertView != null) {
			owner = (PeerHolder) convertView.getTag();
		} else {
			owner = new PeerHolder(this);
			convertView = inflater.inflate(R.layout.item_growpeer, null);
			convertView.setDrawingCacheEnabled(true);
			owner.image = (ImageView) convertView.findViewById(R.id.iv);
			owner.name = (TextView) convertView.findViewById(R.id.tvName);
			owner.digest = (TextView) convertView.findViewById(R.id.tvDes);
			owner.state = (TextView) convertView.findViewById(R.id.tvState);
			
			ViewGroup.LayoutParams lp = owner.image.getLayoutParams();
			// A fifth of EzActivity.WIDTH, with height 0.8 of it: 1080 gives 216 by 172 after the
			// int cast.
			lp.width = EzActivity.WIDTH / 5;
			lp.height = (int) (lp.width * 0.8f);

			convertView.setTag(owner);
		}

		item = (PeerEntity) getItem(position);
		// The placeholder branch also clears a recycled row's earlier image.
		if (item.getVirtualid() != null)
			ImageLoader.display(owner.image, item.getVirtualid());
		else
			owner.image.setImageResource(R.drawable.no_image);
		owner.state.setText(statusNames[item.getType()]);
		owner.name.setText(item.getName());
		StringBuilder sb = BaseInfo.getListItemDigest(item);
		owner.digest.setText(sb.toString());
		return convertView;
	}

}
