package com.ez08.support;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The framework's application with the app hooks left neutral; it records what reaches execHandler. */
public class TestApp extends EzApp {
	public static final List<Intent> handled = new CopyOnWriteArrayList<>();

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
		handled.add(msg);
		return false;
	}

	@Override
	public int getAppLogoId() {
		return 0;
	}
}
