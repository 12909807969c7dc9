package com.baidu.location;

/**
 * Device stand-in for the Baidu location SDK: the client options. This host has no location
 * service, so the options are accepted and change nothing.
 */
public class LocationClientOption {
	public void a() {
	}

	public void setCoorType(String coordinateType) {
	}

	public void b() {
	}

	public void setAddrType(String addressType) {
	}

	public void c() {
	}

	public void setServiceName(String serviceName) {
	}

	public void d() {
	}

	public void e() {
	}
}
