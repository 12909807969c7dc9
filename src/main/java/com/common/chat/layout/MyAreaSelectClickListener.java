/*
 * Dispatches the area selection buttons. Confirm returns the chosen country, province and city.
 * Cancel just goes back. Search looks up a city, and location starts a cell location query.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.SubApp;
import com.ez08.support.gps.EzCellLocation;

final class MyAreaSelectClickListener implements View.OnClickListener{
	
	final MyAreaSelectLayout layout;
	
	MyAreaSelectClickListener(MyAreaSelectLayout layout){
		this.layout = layout;
	}

	public final void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.confirmButton){
			// The spinners' selected items are read as text, while the country is always fixed.
			String pro = layout.provinceSpinner.getSelectedItem().toString();
			String cit = layout.citySpinner.getSelectedItem().toString();
			Bundle bundle = new Bundle();
			bundle.putString("country", "中国");
			bundle.putString("province",pro);
			bundle.putString("city", cit);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The result is delivered to the app frame that holds the layout, keyed by its
			// requestCode. When there is no frame, the page still closes but delivers no result.
			AppFrame frame = SubApp.getAppFrameOfView(layout);		
			if(frame !=null)
			{
				frame.setResult(layout.requestCode,0, intent);
			}
			EzApp.currentActivity.goBack();
		}else if (id == ViewIds.cancelButton){
			EzApp.currentActivity.goBack();
		}else if(id == ViewIds.searchButton){
			MyAreaSelectLayout.searchCity(layout);
		}
		else if(id == ViewIds.locationButton){
			EzCellLocation.getLocation();
		}
		
	}
}
