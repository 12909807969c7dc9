package com.ez08.support;

/**
 * Runnable that saves system parameters when EzApp.SYS exists, then requests garbage collection
 * through System.gc.
 */
class SaveParamTask implements Runnable{
	final EzActivity activity;
	
	SaveParamTask(EzActivity act) {
		activity = act;
	}
	@Override
	public void run() {
		if(EzApp.SYS != null)
			EzApp.SYS.saveParam() ;
		System.gc() ;
	}
}
