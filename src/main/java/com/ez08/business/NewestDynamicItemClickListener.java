/*
 * Opens lt_news_detail.xml for a tapped dynamics row through the set-layout intent. It passes the
 * entity's id as "id" and its image id as "imageId".
 */
package com.ez08.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.entity.DynamicEntity;
import com.ez08.support.EzApp;

final class NewestDynamicItemClickListener implements AdapterView.OnItemClickListener {

	final NewestDynamic dynamic;
	
	NewestDynamicItemClickListener(NewestDynamic dynamic) {
		this.dynamic = dynamic;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cast assumes every row item is a DynamicEntity.
		DynamicEntity entity = (DynamicEntity)dynamic.listView.getItemAtPosition(position);
		Intent intent = new Intent("ez08.show.set.layout");
		intent.putExtra("layout", "lt_news_detail.xml");
		intent.putExtra("id", entity.getId());
		intent.putExtra("imageId", entity.getImageid());
		EzApp.showIntent(intent);
	}
}
