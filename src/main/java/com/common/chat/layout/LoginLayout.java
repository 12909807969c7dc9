/*
 * An EzViewInterface container that keeps its constructing context and leaves the attach, intent
 * and result callbacks empty. The attach callback returns early in edit mode.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ez08.support.EzViewInterface;

public class LoginLayout extends LinearLayout implements EzViewInterface {
	Context context = null;

	public LoginLayout(Context context) {
		super(context);
		this.context = context;
	}

	public LoginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode())
			return;
	}

	@Override
	public void setIntent(Intent intent) {
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
