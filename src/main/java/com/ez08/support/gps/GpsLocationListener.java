/*
 * Receives location updates for an EzGps. A provider status change, enable or disable resets the
 * owner's satelliteCount to zero. A new fix is only logged, with an extra line when it is null.
 */
package com.ez08.support.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class GpsLocationListener implements LocationListener {
	final EzGps gps;
	
	GpsLocationListener(EzGps gps) {
		this.gps = gps;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		gps.satelliteCount = 0;
	}

	@Override
	public void onProviderEnabled(String provider) {
		gps.satelliteCount = 0;
	}

	@Override
	public void onProviderDisabled(String provider) {
		gps.satelliteCount = 0;
	}

	@Override
	public void onLocationChanged(Location mLocation) {
		// new location info is coming

		Log.i("EzGps", "GPS 位置变化....");
		if (mLocation == null)
		{
			Log.i("EzGps", "GPS 位置变化....位置信息为空，不发送信息！");
		}
	}

}
