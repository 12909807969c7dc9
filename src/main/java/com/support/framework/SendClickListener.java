/*
 * Send button handler for a SendLayout: it passes non-empty input text to modeListener, clears the
 * box, and with showAutoHide set hides keyboard and layout.
 */
package com.support.framework;

import android.view.View;
import android.view.View.OnClickListener;

import com.ez08.support.EzApp;
import com.support.tools.KeyboardUtil;

final class SendClickListener implements OnClickListener {
	final SendLayout layout;
	
	SendClickListener(SendLayout layout){
		this.layout = layout;
	}
	
	public final void onClick(View view) {
		// With no modeListener set, clicks do nothing, not even the empty-text toast.
		if (layout.modeListener != null) {
			String text =  layout.inputEdit.getText().toString();
			if ((text == null) || ("".equalsIgnoreCase(text))) {
				EzApp.showToast("请输入");
				return;
			} else {
				layout.modeListener.onSend(text);
			}
			// Cleared only after onSend returns.
			layout.inputEdit.setText("");
			// With showAutoHide set, the keyboard and the whole layout are hidden after each
			// send.
			if (layout.showAutoHide) {
				KeyboardUtil.hideSoftInput(layout.inputEdit);
				layout.setVisibility(View.GONE);
			}
		}
	}
}
