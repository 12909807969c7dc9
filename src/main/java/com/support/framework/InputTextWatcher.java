/*
 * Text watcher for a SendLayout that, when showVoice is set, shows the send button for non-empty
 * input and the extra button for empty input.
 */
package com.support.framework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
	final SendLayout layout;
	
	InputTextWatcher(SendLayout layout){
		this.layout = layout;
	}
	
	public void afterTextChanged(Editable s) {
		// Without showVoice, the send button's visibility is set by SendLayoutToggleListener
		// instead.
		if (!layout.showVoice) {
			return;
		}
		
		// Null text is treated like empty text: send hidden, extra shown.
		if (s != null) {
			if (s.length() > 0) {
				layout.sendButton.setVisibility(View.VISIBLE);
				layout.extraButton.setVisibility(View.GONE);
			} else {
				layout.sendButton.setVisibility(View.GONE);
				layout.extraButton.setVisibility(View.VISIBLE);
			}
		} else {
			layout.sendButton.setVisibility(View.GONE);
			layout.extraButton.setVisibility(View.VISIBLE);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
