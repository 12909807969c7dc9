/*
 * Static about screen: prepare sets the title bar, and init fills the version label with the app's
 * version name after a "V " prefix, so a version name of 2.1 shows as "V 2.1".
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.support.framework.AbstractLinearLayout;
import com.support.tools.AppUtils;
import com.support.tools.TitleBarUtils;

public class AboutLayout extends AbstractLinearLayout{

	TextView versionText;

	public AboutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void dispatchResult(int what, Object data) {
	}


	@Override
	public final void init() {
		versionText = (TextView) findViewById(R.id.tv_version);
		// A failure while reading the version name is only logged, so the label keeps its layout
		// text and the screen still opens.
		try {
			String version = AppUtils.getVersionName();
			versionText.setText("V " + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void release() {
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this, "关于软件");
	}
}
