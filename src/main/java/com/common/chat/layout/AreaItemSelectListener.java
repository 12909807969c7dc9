/*
 * Keeps the AreaSelectView's current city name in step with the city spinner's selection.
 */
package com.common.chat.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * 使省、市选择控件在选中市项时做出相应处理
 */
final class AreaItemSelectListener implements AdapterView.OnItemSelectedListener{
	
	//地址选择控件
	final AreaSelectView areaView;
	
	AreaItemSelectListener(AreaSelectView areaView){
		this.areaView = areaView;
	}

	//当选中某项的时候，记录下被选项的文本
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The position indexes cityNames directly, so that list must match the spinner's items and
		// their order.
		areaView.cityName = (String)areaView.cityNames.get(position);
	}
	
	//当不再选中任何选项的时候,不做任何操作
	@Override
	public final void onNothingSelected(AdapterView parent) {
		
	}

}
