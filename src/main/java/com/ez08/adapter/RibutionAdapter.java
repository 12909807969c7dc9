/*
 * Binds RibutionEntity items to item_ribution rows. It creates a tagged RibutionHolder only for
 * new rows, then fills thumbnail, digest, name and a line of three amounts. The amounts are the
 * item's money, intention and have values, scaled to units of ten thousand before being placed in
 * the text.
 */
package com.ez08.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.entity.BaseInfo;
import com.ez08.entity.RibutionEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;
import com.support.tools.ImageLoader;

import java.util.List;

public final class RibutionAdapter extends BaseAdapter {

	private List items = null;

	LayoutInflater inflater = null;

	public RibutionAdapter(List items) {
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

		RibutionHolder owner = null;
		RibutionEntity item = null;
		if (convertView != null) {
			owner = (RibutionHolder) convertView.getTag();
		} else {
			owner = new RibutionHolder(this);
			convertView = inflater.inflate(R.layout.item_ribution, null);
			owner.image = (ImageView) convertView.findViewById(R.id.iv);
			owner.name = (TextView) convertView.findViewById(R.id.tvName);
			owner.state = (TextView) convertView.findViewById(R.id.tvState);
			owner.digest = (TextView) convertView.findViewById(R.id.tvDes);

			ViewGroup.LayoutParams lp = owner.image.getLayoutParams();
			// A quarter of EzActivity.WIDTH, with height 0.8 of that: 1080 gives 270 by 216.
			lp.width = EzActivity.WIDTH / 4;
			lp.height = (int) (lp.width * 0.8f);
			
			convertView.setTag(owner);
			convertView.setDrawingCacheEnabled(true);
		}

		item = (RibutionEntity) getItem(position);
		// Without a virtual id, the placeholder replaces any image left in a recycled row.
		if (item.getVirtualid() != null)
			ImageLoader.display(owner.image, item.getVirtualid());
		else
			owner.image.setImageResource(R.drawable.no_image);
		StringBuilder sb = BaseInfo.getListItemDigest(item);
		owner.digest.setText(sb.toString());
		owner.name.setText(item.getName());
		// Dividing by 10000.0 keeps fractions, so a money value of 25000 becomes 2.5 rather than
		// 2. Each value then passes through CommonUtility.getRealValue into a %s slot before the 万
		// suffix.
		owner.state.setText(String.format("筹款金额%s万,意向捐赠%s万,实际到账%s万", CommonUtility.getRealValue(item.getMoney()/10000.0),
				CommonUtility.getRealValue(item.getIntention()/10000.0), CommonUtility.getRealValue(item.getHave()/10000.0)));

		return convertView;
	}

}
