package com.baidu.location;

import android.content.Context;

/**
 * Device stand-in for the Baidu location SDK: the location client. This host has no location
 * device, so a started client reports that no location could be had (error code 62).
 */
public class LocationClient {
	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Calls back at once within start, unlike the asynchronous SDK.
	 */
	public void start() {
		if (listener != null) {
			listener.onReceiveLocation(new BDLocation(62));
		}
	}

	public void stop() {
	}
}
