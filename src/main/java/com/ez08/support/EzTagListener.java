/*
 * Sends every click on a view it listens to on to EzApp.app.onTagClick.
 */
package com.ez08.support;

import android.view.View;

public class EzTagListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		EzApp.app.onTagClick(v);
	}

}
