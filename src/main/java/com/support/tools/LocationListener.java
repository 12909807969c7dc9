/*
 * Receives results from the Baidu LocationClient that CommonUtility.getLocation registers. It logs
 * the time, type code, coordinates and radius as one text block, then stops the client, so only
 * the first non-null result is handled.
 */
package com.support.tools;

import android.util.Log;

public final class LocationListener implements com.baidu.location.BDLocationListener {
	LocationCallback callback;
	com.baidu.location.LocationClient locationClient;

	public LocationListener(com.baidu.location.LocationClient client, LocationCallback callback) {
		super();
		this.callback = callback;
		locationClient = client;
	}

	@Override
	public final void onReceiveLocation(com.baidu.location.BDLocation location) {
		// A null result is ignored and the client keeps running.
		if (location == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// Code 61 adds speed and satellite count, 161 adds the address string, and any other code
		// adds neither.
		if (location.getLocType() == 61) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == 161) {
			sb.append("\naddr : ");
			sb.append(location.address.addrStr);
		}
		sb.append("\nsdk version : ");
		sb.append("\nisCellChangeFlag : ");
		sb.append(location.isCellChangeFlag());
		Log.i("地址", sb.toString());
		this.locationClient.stop();
	}

}
