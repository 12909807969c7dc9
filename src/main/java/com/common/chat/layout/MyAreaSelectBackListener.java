/*
 * Back button listener for the area selection layout; any click asks the app to return to the
 * previous page.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.ez08.support.EzApp;

final class MyAreaSelectBackListener implements View.OnClickListener{
	
	final MyAreaSelectLayout layout;
	
	MyAreaSelectBackListener(MyAreaSelectLayout layout){
		this.layout = layout;
	}

	public final void onClick(View view) {
		Intent g = new Intent("ez08.show.goback");
		EzApp.showIntent(g);
	}
}
