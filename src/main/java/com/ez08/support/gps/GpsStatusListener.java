/*
 * On every GPS status event, resets the owner's satelliteCount. For satellite status events it
 * then counts the satellites in the manager's GpsStatus and stores that total. Other events leave
 * the count at zero.
 */
package com.ez08.support.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.util.Log;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {
	final EzGps gps;
	
	GpsStatusListener(EzGps gps){
		this.gps = gps;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {

		int satellites;
		// Passing null asks the manager to allocate a new GpsStatus on each event.
		GpsStatus mGpsStatus = gps.locationManager.getGpsStatus(null);
		
		
		
		gps.satelliteCount = 0;

		if (mGpsStatus == null)
			Log.i("EzGps", "gpsstatus null");
		else {

			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				Iterable<GpsSatellite> allSatellite = mGpsStatus
						.getSatellites();
				if (allSatellite != null) {
					satellites = 0;
					Iterator<GpsSatellite> iterator = allSatellite.iterator();
					while (iterator.hasNext()) {
						iterator.next();
						satellites++;
					}
					gps.satelliteCount = satellites;
				}
				Log.i("EzGps", "当前卫星数量 = " + gps.satelliteCount);
			}
		}
	}
	
}
