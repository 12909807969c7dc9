package com.ez08.support;

import android.content.DialogInterface;

/**
 * Listener used for prompts that cancels the dialog on any button press; the activity field is
 * stored but unused by onClick.
 */
class PromptCancelListener implements DialogInterface.OnClickListener {
	final EzActivity activity;

	PromptCancelListener(EzActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
