package com.ez08.support;

import android.os.Handler;

/**
 * Handler holding its owning service; it adds no message handling of its own.
 */
class ServiceHandler extends Handler {
	final EzService service;

	ServiceHandler(EzService svc) {
		service = svc;
	}
}
