/*
 * Declares what a hosting frame provides to sub-app views: showing a view with an optional
 * back-stack entry, going back, switching to home, login or register, and setting titles and right
 * buttons. It also covers passing results, showing network progress and holding the current
 * SubApp.
 */
package com.ez08.support;

import android.content.Intent;
import android.view.View;

public interface AppFrame {
	/**
	 * goBack returns one of these three codes.
	 */
	public final static int BACK_HANDLED = 0;
	public final static int BACK_NO_HANDLED = 1;
	public final static int BACK_SHOW_LAST = 2;

	public void showView(View v, boolean addToBackStack, String fullName);

	public int goBack();

	public void showLogin();

	public void showHomePage();

	public void showRegister();

	public int setTitleRightButton(int bitmapId, View.OnClickListener listener);

	public void setTitle(String titleStr);

	public void setResult(int resultCode, int requestCode, Intent intent);

	public View getCurrentView();

	public SubApp getAppInfo();

	public void setAppInfo(SubApp subApp);

	public void startNetProgress();

	public void stopNetProgress();

	public void netStateChange();
}
