package com.baidu.location;

import android.content.Context;

/**
 * Device stand-in for the Baidu location SDK: the location client. This host has no location
 * device, so a started client reports that no location could be had (error code 62).
 */
public class e {
	private c listener;

	public e(Context context) {
	}

	/** Registers the listener. */
	public void b(c listener) {
		this.listener = listener;
	}

	/** Sets the options. */
	public void a(k option) {
	}

	/** Starts locating. */
	public void b() {
		if (listener != null) {
			listener.a(new a(62));
		}
	}

	/** Stops locating. */
	public void c() {
	}
}
