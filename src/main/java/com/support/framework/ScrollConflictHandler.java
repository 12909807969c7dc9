/*
 * Handler for an AbstractScrollViewConflict's network replies, acting like RelativeLayoutHandler:
 * it toasts a non-empty message, runs the parser registered for msg.what, then calls
 * onResponseHandled.
 */
package com.support.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.support.intent.ResponseParser;

final class ScrollConflictHandler extends Handler {
	final AbstractScrollViewConflict conflictView;
	
	ScrollConflictHandler(AbstractScrollViewConflict conflictView){
		this.conflictView = conflictView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		int what = msg.what;
		if (intent != null) {
			String tips = intent.getStringExtra("message");
			if (tips != null && !"".equalsIgnoreCase(tips))
				EzApp.showToast(tips);
		}
		// The parse result is dropped, so any effect must come from the parser itself.
		ResponseParser parser = (ResponseParser) conflictView.parsers.get(what);
		if (parser != null)
			parser.parse(intent);
		conflictView.onResponseHandled();
	}
	
}
