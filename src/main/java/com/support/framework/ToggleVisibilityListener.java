/*
 * Toggle listener that shows a SendLayout's extra panel and hides the soft keyboard when checked,
 * and hides the panel when unchecked.
 */
package com.support.framework;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.support.tools.KeyboardUtil;

final class ToggleVisibilityListener implements OnCheckedChangeListener {
	final SendLayout layout;
	
	ToggleVisibilityListener(SendLayout layout){
		this.layout = layout;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			layout.extraPanel.setVisibility(View.VISIBLE);
			KeyboardUtil.hideSoftInput(layout.inputEdit);
		} else {
			// Unchecking does not reopen the keyboard.
			layout.extraPanel.setVisibility(View.GONE);
		}
	}
}
