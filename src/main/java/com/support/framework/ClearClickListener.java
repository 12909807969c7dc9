/*
 * Click handler that unchecks the SendLayout's image toggle whenever its view is clicked.
 */
package com.support.framework;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearClickListener implements OnClickListener {
	final SendLayout layout;
	
	ClearClickListener(SendLayout layout){
		this.layout = layout;
	}
	
	public void onClick(View v) {
		layout.imageToggle.setChecked(false);
	}
}
