/*
 * Opens the donation detail layout for a tapped list item, passing the entity and a copy of the
 * row's drawing cache.
 */
package com.ez08.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.entity.RibutionEntity;
import com.ez08.support.EzApp;

/**
 * 美捐列表点击
 */
final class RibutionItemClickListener implements AdapterView.OnItemClickListener {

	private final Ribution mRibution;

	RibutionItemClickListener(Ribution ribution) {
		mRibution = ribution;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		RibutionEntity entity = (RibutionEntity) mRibution.listView
				.getItemAtPosition(position);

		Intent intent = new Intent("ez08.show.set.layout");
		intent.putExtra("ribution", entity);

		// The drawing cache is null unless caching is enabled for the row, and then the bitmap
		// extra is null. A copy is taken because the cache bitmap belongs to the view.
		Bitmap bm = v.getDrawingCache();
		if (bm != null) {
			bm = Bitmap.createBitmap(bm);
		}
		intent.putExtra("bitmap", bm);
		intent.putExtra("layout", "lt_ribution_detail.xml");
		EzApp.showIntent(intent);
	}
}
