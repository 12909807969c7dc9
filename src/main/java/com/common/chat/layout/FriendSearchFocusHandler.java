/*
 * Handles message 8003 by focusing the layout's search input and opening the soft keyboard for it;
 * other message codes are ignored.
 */
package com.common.chat.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.chat.ViewIds;

final class FriendSearchFocusHandler extends Handler{
	
	final FriendSearchLayout layout;
	
	FriendSearchFocusHandler(FriendSearchLayout layout){
		this.layout = layout;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 8003:
			EditText friendSearchText = (EditText) layout.findViewById(ViewIds.searchInput);
			// The field takes focus first, because showSoftInput acts on the view that currently
			// has focus.
			friendSearchText.requestFocus();
			InputMethodManager inputManager =
			(InputMethodManager) friendSearchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(friendSearchText, 0);
			break;
		}
	}
}
