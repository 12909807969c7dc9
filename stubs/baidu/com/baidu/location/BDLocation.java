package com.baidu.location;

/**
 * Device stand-in for the Baidu location SDK (not that SDK; it cannot be had): one location
 * result, with the members the app calls.
 */
public class BDLocation {
	/** The address part of a result. */
	public static final class Address {
		public String addrStr;
	}

	public final Address address = new Address();
	private final int errorCode;

	BDLocation(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isCellChangeFlag() {
		return false;
	}

	public String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	/** 62 means no location could be had */
	public int getLocType() {
		return errorCode;
	}

	public int getSatelliteNumber() {
		return 0;
	}
}
