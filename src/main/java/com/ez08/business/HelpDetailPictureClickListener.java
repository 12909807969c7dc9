/*
 * Opens PictureViewerActivity at the tapped picture, passing the adapter position and the whole
 * picture list in the intent.
 */
package com.ez08.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.activity.PictureViewerActivity;
import com.ez08.support.EzApp;

import java.util.ArrayList;

final class HelpDetailPictureClickListener implements AdapterView.OnItemClickListener {
	
	final HelpDetail detail;
	private final ArrayList list;

	HelpDetailPictureClickListener(HelpDetail detail, ArrayList list) {
		this.detail = detail;
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView, int position,
			long getId) {
		Intent intent = new Intent(EzApp.currentActivity, PictureViewerActivity.class);
		// The adapter position is passed unchanged as the picture index.
		intent.putExtra("position", position);
		intent.putExtra("list", list); //只能通过Serializable对象进行传递
		// Nothing is started when there is no current activity.
		if(EzApp.currentActivity != null) {
			EzApp.currentActivity.startActivity(intent);
		}
	}

}
