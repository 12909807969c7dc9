/*
 * Starts EzService on every broadcast it receives, whatever the action.
 */
package com.ez08.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EzBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent serviceIntent = new Intent(context,EzService.class);
		context.startService(serviceIntent);
	}
}
