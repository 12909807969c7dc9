package com.ez08.support;

import android.content.Intent;

/** The framework's application with the app hooks left neutral. */
public class TestApp extends EzApp {

	/**
	 * With every hook neutral, the framework never asks for the net, a login or a handler in these
	 * tests.
	 */
	@Override
	public boolean needNet(Intent msg) {
		return false;
	}

	@Override
	public boolean needLogin(Intent msg) {
		return false;
	}

	@Override
	public void getConnectIntent(Intent msg) {
	}

	@Override
	protected boolean execHandler(Intent msg) {
		return false;
	}

	@Override
	public int getAppLogoId() {
		return 0;
	}
}
