package com.support.tools;

import android.util.Log;

public final class LocationListener implements com.baidu.location.c {
	LocationCallback callback;
	com.baidu.location.e locationClient;

	public LocationListener(com.baidu.location.e client, LocationCallback callback) {
		super();
		this.callback = callback;
		locationClient = client;
	}

	/**
	 * Logs the received location, then makes one call on the client. A null location returns early
	 * and skips that call.
	 */
	@Override
	public final void a(com.baidu.location.a location) {
		if (location == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.b());
		sb.append("\nerror code : ");
		sb.append(location.g());
		sb.append("\nlatitude : ");
		sb.append(location.c());
		sb.append("\nlontitude : ");
		sb.append(location.d());
		sb.append("\nradius : ");
		sb.append(location.f());
		// Extra fields are logged only for codes 61 and 161.
		if (location.g() == 61) {
			sb.append("\nspeed : ");
			sb.append(location.e());
			sb.append("\nsatellite : ");
			sb.append(location.h());
		} else if (location.g() == 161) {
			sb.append("\naddr : ");
			sb.append(location.b.g);
		}
		sb.append("\nsdk version : ");
		sb.append("\nisCellChangeFlag : ");
		sb.append(location.a());
		Log.i("地址", sb.toString());
		@SuppressWarnings("unused")
		final LocationCallback listener = this.callback;
		this.locationClient.c();
	}

}
