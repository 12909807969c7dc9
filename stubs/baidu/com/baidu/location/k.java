package com.baidu.location;

/**
 * Device stand-in for the Baidu location SDK: the client options. This host has no location
 * service, so the options are accepted and change nothing.
 */
public class k {
	public void a() {
	}

	public void a(String coordinateType) {
	}

	public void b() {
	}

	public void b(String addressType) {
	}

	public void c() {
	}

	public void c(String serviceName) {
	}

	public void d() {
	}

	public void e() {
	}
}
