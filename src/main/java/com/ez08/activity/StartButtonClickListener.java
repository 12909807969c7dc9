/*
 * Handles the button on the last guide page. It records that the guide is done so later launches
 * of StartActivity skip it, then opens the main activity and closes the start screen.
 */
package com.ez08.activity;

import android.content.Intent;
import android.view.View;

import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.support.EzApp;

final class StartButtonClickListener implements View.OnClickListener {
	final StartActivity owner;
	
	StartButtonClickListener(StartActivity activity) {
		owner = activity;
	}

	@Override
	public final void onClick(View view) {
		// StartActivity reads this same key on startup, so it has to be stored before leaving.
		EzApp.SYS.setParamValue("noyindao", true);
		
		Intent intent = new Intent(owner, GrowPeerAppActivity.class);
		owner.startActivity(intent);
		owner.finish();
	}

}
