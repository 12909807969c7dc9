/*
 * Static introduction screen: init only sets the title bar, and the release, result and setup
 * hooks do nothing, so no content is set in code.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;

import com.support.framework.AbstractScrollView;
import com.support.tools.TitleBarUtils;

public class GrowIntro extends AbstractScrollView {

	public GrowIntro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void release() {

	}

	@Override
	public final void dispatchResult(int what, Object data) {

	}

	@Override
	public final void setUp(Context context) {
	}

	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "成长公益");
	}
}
