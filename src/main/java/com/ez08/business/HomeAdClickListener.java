/*
 * Handles taps on a home banner ad. For a valid index into Home.ads whose ad has a dynamic id, it
 * shows the news-detail layout with that id and the ad's image id.
 */
package com.ez08.business;

import android.content.Intent;

import com.ez08.entity.AdEntity;
import com.ez08.support.EzApp;

final class HomeAdClickListener implements ItemClickCallback {
	
	final Home home;

	HomeAdClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onIndexChanged(int position) {
		// Rejects indexes outside Home.ads; for example, position 3 is ignored when ads holds 3
		// entries.
		if(position < 0 || position >= Home.ads.size()) {
			return;
		}
		
		AdEntity adEntity = Home.ads.get(position);
		String dynamicId = adEntity.getDynamicid();
		// An ad without a dynamic id does nothing when tapped.
		if (dynamicId != null) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "lt_news_detail.xml");
			intent.putExtra("id", dynamicId);
			intent.putExtra("imageId", adEntity.getImageid());
			EzApp.showIntent(intent);
		}
	}

}
