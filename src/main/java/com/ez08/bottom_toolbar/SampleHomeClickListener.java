/*
 * Click listener that returns its SampleAppFrame to the home page when frame_home is clicked;
 * clicks from other view ids are ignored.
 */
package com.ez08.bottom_toolbar;

import android.view.View;

import com.ez08.growpeer.R;

final class SampleHomeClickListener implements View.OnClickListener {
	final SampleAppFrame frame;
	
	SampleHomeClickListener(SampleAppFrame frame) {
		this.frame = frame;
	}
	
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_home:
			frame.showHomePage();
			return;
		}
	}
}
