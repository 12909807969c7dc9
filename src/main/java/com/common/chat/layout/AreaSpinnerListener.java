/*
 * Keeps the layout's city in step with a spinner: a selection copies the string at the same
 * position in the layout's cities list.
 */
package com.common.chat.layout;

import android.view.View;
import android.widget.AdapterView;

final class AreaSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MyAreaSelectLayout layout;

	AreaSpinnerListener(MyAreaSelectLayout aLayout) {
		layout = aLayout;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		layout.city = (String) layout.cities.get(pos);
	}

	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
