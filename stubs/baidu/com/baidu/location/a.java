package com.baidu.location;

/**
 * Device stand-in for the Baidu location SDK (not that SDK; it cannot be had): one location
 * result, with the members the app calls.
 */
public class a {
	/** The address part of a result. */
	public static final class Address {
		public String g;
	}

	public final Address b = new Address();
	private final int errorCode;

	a(int errorCode) {
		this.errorCode = errorCode;
	}

	/** isCellChangeFlag */
	public boolean a() {
		return false;
	}

	/** time */
	public String b() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** latitude */
	public double c() {
		return 0;
	}

	/** longitude */
	public double d() {
		return 0;
	}

	/** speed */
	public float e() {
		return 0;
	}

	/** radius */
	public float f() {
		return 0;
	}

	/** error code: 62 means no location could be had */
	public int g() {
		return errorCode;
	}

	/** satellites */
	public int h() {
		return 0;
	}
}
