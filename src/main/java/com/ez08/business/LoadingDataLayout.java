/*
 * Shows a loading screen. Its init posts message 100 to LoadingDataHandler after 500 ms, and the
 * back key ends the app.
 */
package com.ez08.business;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ez08.support.EzApp;
import com.support.framework.AbstractRelativeLayout;

public class LoadingDataLayout extends AbstractRelativeLayout {
	

	Handler handler = new LoadingDataHandler(this);


	public LoadingDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the current activity, or exits the process when there is none. Every key
		// returns true, so all key presses are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (EzApp.currentActivity != null) {
				EzApp.currentActivity.finish();
			} else {
				System.exit(0);
			}
		}
		return true;
	}

	@Override
	public final void release() {
	}

	@Override
	public final void init() {
		handler.sendEmptyMessageDelayed(100, 500);
	}

}
