/*
 * Reacts to a province being picked in an AreaSelectView spinner: it stores the chosen name and
 * its position as the province id, then asks AreaSelectView to load that province's cities.
 */
package com.common.chat.layout;

import android.view.View;
import android.widget.AdapterView;

final class AreaSelectItemSelectedListener implements AdapterView.OnItemSelectedListener{
	
	final AreaSelectView view;
	
	AreaSelectItemSelectedListener(AreaSelectView view){
		this.view = view;
	}

	public final void onItemSelected(AdapterView<?> parent, View itemView, int position,long id) {     
		view.provinceName = (String) view.provinceNames.get(position);
		view.provinceId = position;
		AreaSelectView.loadCities(view);
	}		

	public final void onNothingSelected(AdapterView<?> parent) {}
		
	
}
