/*
 * Reacts to a province being picked in MyAreaSelectLayout's spinner: it stores the province name
 * and its position as the province id, then reloads the city list for that province.
 */
package com.common.chat.layout;

import android.view.View;
import android.widget.AdapterView;

final class MyAreaSelectItemSelectedListener implements AdapterView.OnItemSelectedListener{
	
	final MyAreaSelectLayout layout;
	
	MyAreaSelectItemSelectedListener(MyAreaSelectLayout lauout){
		this.layout = lauout;
	}

	public final void onItemSelected(AdapterView<?> parent, View itemView, int position,long id) {     
		layout.province = (String) layout.provinces.get(position);
		layout.provinceId = position;
		MyAreaSelectLayout.loadCities(layout);
	}		

	public final void onNothingSelected(AdapterView<?> parent) {}
		
	
}
