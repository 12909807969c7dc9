/*
 * Binds BaseInfo items to item_mydonation rows. getView inflates a row only when no recycled view
 * is offered, stores the row's child views in a DonationHolder set as its tag, then refills image,
 * name, digest, message and status from the item at that position. Only PeerEntity items supply
 * the message text.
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
import com.support.tools.CommonUtility;
import com.support.tools.ImageLoader;

import java.util.List;

public final class DonationAdapter extends BaseAdapter {

	List items = null;
	LayoutInflater inflater;
	/**
	 * Indexed by the item's getType(), so each type must be 0 to 5; indices 4 and 5 show the same
	 * label.
	 */
	String[] statusNames = {"未审核","筹款中","已意向捐赠","筹款结束","款已送达","款已送达"};

	public DonationAdapter(List items) {
		this.items = items;
		inflater = LayoutInflater.from(EzApp.zContext);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		DonationHolder owner = null;
		BaseInfo info = null;
		if (convertView != null) {
			owner = (DonationHolder) convertView.getTag();
		} else {
			owner = new DonationHolder(this);
			convertView = inflater.inflate(R.layout.item_mydonation, null);
			convertView.setDrawingCacheEnabled(true);
			owner.image = (ImageView) convertView.findViewById(R.id.iv);
			owner.name = (TextView) convertView.findViewById(R.id.tvName);
			owner.state = (TextView) convertView.findViewById(R.id.tvState);
			owner.digest = (TextView) convertView.findViewById(R.id.tvDes);
			owner.message = (TextView) convertView.findViewById(R.id.tvMessage);
			
			ViewGroup.LayoutParams lp = owner.image.getLayoutParams();
			// The thumbnail is a fifth of EzActivity.WIDTH wide and 0.8 of that tall: 1080 gives
			// 216 by 172, since the int cast drops the fraction.
			lp.width = EzActivity.WIDTH / 5;
			lp.height = (int) (lp.width * 0.8f);

			convertView.setTag(owner);
			CommonUtility.log("new view,"+owner.image.hashCode());
		}

		info = (BaseInfo) getItem(position);
		// The placeholder branch also replaces an image left over in a recycled row.
		if (info.getImageid() != null)
			ImageLoader.display(owner.image, info.getImageid());
		else
			owner.image.setImageResource(R.drawable.no_image);
		
		owner.name.setText(info.getName());
		StringBuilder sb = BaseInfo.getListItemDigest(info);
		owner.digest.setText(sb.toString());
		if (info instanceof PeerEntity) {
			PeerEntity peer = (PeerEntity) info;
			owner.message.setText(peer.getMessage());
		} else {
			// Cleared for non-peer items so a recycled row does not keep the previous item's
			// message.
			owner.message.setText("");
		}
		
		owner.state.setText(statusNames[info.getType()]);		
		return convertView;
	}

}
