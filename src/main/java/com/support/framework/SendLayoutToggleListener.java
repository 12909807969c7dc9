/*
 * Toggle listener that switches a SendLayout between its input panel with the soft keyboard and
 * its toggle panel, keeping the send button in step when showVoice is off.
 */
package com.support.framework;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.support.tools.KeyboardUtil;

final class SendLayoutToggleListener implements OnCheckedChangeListener {
	final SendLayout layout;
	
	SendLayoutToggleListener(SendLayout layout){
		this.layout =layout;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			KeyboardUtil.hideSoftInput(layout.inputEdit);
			layout.inputPanel.setVisibility(View.GONE);
			layout.togglePanel.setVisibility(View.VISIBLE);
			// With showVoice on, InputTextWatcher sets the send button's visibility, so this
			// listener leaves it alone.
			if (!layout.showVoice) {
				layout.sendButton.setVisibility(View.GONE);
			}
		} else {
			// 切换到键盘

			layout.inputEdit.requestFocus();
			// Focus is requested first, since showSoftInput acts on the focused view.
			InputMethodManager imm = (InputMethodManager) layout.inputEdit
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(layout.inputEdit, 0);

			layout.inputPanel.setVisibility(View.VISIBLE);
			layout.togglePanel.setVisibility(View.GONE);
			if (!layout.showVoice) {
				layout.sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
