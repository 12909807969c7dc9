/*
 * Wraps Android's LocationManager for the app. The constructor stores itself in the static self
 * field and gets the manager from EzApp's context. startGps registers one listener on both the GPS
 * and network providers, plus a satellite status listener; stopGps removes all of them. Those
 * listeners write satelliteCount back into this instance. getCellLocation delegates to
 * EzCellLocation. regHandler keeps a static handler, and unregHandler clears it and calls stopGps
 * only when gpsEnabled is true.
 */
package com.ez08.support.gps;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.ez08.support.EzApp;

public class EzGps {

	public static final String GPS_REQUEST = "ez08.gps.request";
	public static final String GPS_RESPONSE = "ez08.gps.response";
	
	public static final int REQUEST_LOCATION = 1;
	public static final int REQUEST_LOCATION_STOP = 2;
	public static final int REQUEST_SAT_NUMBER = 3;

	private static Handler callbackHandler;
	private long startTime;
	int satelliteCount;
	private boolean listening = false;

	public static EzGps self;
	
	private static boolean gpsEnabled = false;
	public static String mTargetCid;
	
	LocationManager locationManager;
	
	public EzGps(){
		self = this;
		locationManager = (LocationManager)  EzApp.zContext.getSystemService(Context.LOCATION_SERVICE);

	}
	/**
	 * Field initializers run before the constructor body, but the listeners read locationManager
	 * only inside callbacks, which happen after startGps.
	 */
	LocationListener locationListener = new GpsLocationListener(this);
	private GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

	public Location getCellLocation(){
		new EzCellLocation();
		return EzCellLocation.getLocation();
	}
	public void regHandler(Handler handler){
		callbackHandler = handler;
	}
	public void unregHandler(){
		callbackHandler = null;
		if(gpsEnabled){
			stopGps();
		}
			
	}
	/**
	 * timeInterval is the minimum time in milliseconds and distance the minimum distance in metres
	 * between updates, applied to both providers.
	 */
	public void startGps(long timeInterval, float distance) {

		listening = true;

		locationManager.addGpsStatusListener(gpsStatusListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				timeInterval, distance, locationListener);
		
		//use gps and network at the same time
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, timeInterval, distance,
				locationListener);
		startTime = System.currentTimeMillis();
	}

	public void stopGps() {
		listening = false;
		locationManager.removeGpsStatusListener(gpsStatusListener);
		locationManager.removeUpdates(locationListener);
		startTime = 0;
	}
}
