package com.baidu.location;

/**
 * Device stand-in for the Baidu location SDK: the location listener.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
