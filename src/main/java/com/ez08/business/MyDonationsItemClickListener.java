/*
 * Opens a detail screen for a tapped donation row, choosing the layout by the class of the row's
 * item.
 */
package com.ez08.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.entity.BaseInfo;
import com.ez08.entity.PeerEntity;
import com.ez08.entity.RibutionEntity;
import com.ez08.support.EzApp;

final class MyDonationsItemClickListener implements AdapterView.OnItemClickListener {

	final MyDonations donations;
	
	MyDonationsItemClickListener(MyDonations donations) {
		this.donations = donations;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// PeerEntity rows open lt_help_detail.xml with the extra "peerInfo". RibutionEntity rows
		// open lt_ribution_detail.xml with the extra "ribution". Any other BaseInfo does nothing.
		BaseInfo info = (BaseInfo)donations.listView.getItemAtPosition(position);
		if (info instanceof PeerEntity) {
			PeerEntity item = (PeerEntity)info;
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "lt_help_detail.xml");
			intent.putExtra("peerInfo", item);

			// Both branches also pass a copy of the tapped row view's drawing cache as "bitmap".
			// The detail screen thus receives a picture of the row as it was drawn.
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			intent.putExtra("bitmap", bitmap);

			EzApp.showIntent(intent);
		} else if (info instanceof RibutionEntity) {
			RibutionEntity item = (RibutionEntity)info;
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("ribution", item);

			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			intent.putExtra("bitmap", bitmap);
			intent.putExtra("layout", "lt_ribution_detail.xml");
			EzApp.showIntent(intent);
		}
	}
}
