/*
 * A login form view. When attached to a window, it binds the login button to a click listener
 * built around this view. It also copies UserInfo.mStaticMobile into the mobile field when that
 * value is set. A handler holding this view is created alongside the listener.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.common.chat.ViewIds;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

public class EzLoginer extends LinearLayout implements EzViewInterface {
	private OnClickListener clickListener = null;
	Handler handler = null;

	public EzLoginer(Context context, AttributeSet attrs) {
		super(context, attrs);
		clickListener = new LoginClickListener(this);
		handler = new LoginHandler(this);
	}

	@Override
	protected void onAttachedToWindow() {
		// Edit mode renders the layout without the app runtime, so the button binding and static
		// lookups are skipped there.
		if (isInEditMode())
			return;

		Tools.setOnClickListener(this, ViewIds.loginButton, clickListener);
		// The field is filled only for a non-null stored mobile; otherwise it keeps its layout
		// text.
		if (UserInfo.mStaticMobile != null)
			Tools.setTextOf(this, ViewIds.mobileEdit, UserInfo.mStaticMobile);
	}

	@Override
	public void setIntent(Intent intent) {
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
