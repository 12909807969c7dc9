package com.ez08.support;

/**
 * Schedules the service's timer runnable on the service handler to run after 10000 ms, that is ten
 * seconds.
 */
class ServiceTimerStarter implements Runnable {
	final EzService service;
	
	ServiceTimerStarter(EzService svc) {
		service = svc;
	}
	@Override
	public void run(){
		service.handler.postDelayed(service.mTimerRunnable, 10000L) ;
	}
}
