package com.ez08.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver tied to a service; onReceive is synchronized and reads the incoming intent's
 * action, then returns without acting on it.
 */
class ServiceActionReceiver extends BroadcastReceiver {
	final EzService service;
	
	ServiceActionReceiver(EzService svc) {
		service = svc;
	}
	@Override 
	public synchronized void onReceive(Context context, Intent intent) {
		intent.getAction() ;
	}
}
