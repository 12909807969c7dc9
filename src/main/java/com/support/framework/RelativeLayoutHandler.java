/*
 * Handler that routes network replies for an AbstractRelativeLayout. It toasts any non-empty
 * server message, then runs the parser registered under msg.what, and finally lets the layout
 * react.
 */
package com.support.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.support.intent.ResponseParser;

final class RelativeLayoutHandler extends Handler {

	final AbstractRelativeLayout layout;
	
	RelativeLayoutHandler(AbstractRelativeLayout layout){
		this.layout = layout;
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
		ResponseParser parser = (ResponseParser) layout.parsers.get(what);
		if (parser != null)
			parser.parse(intent);
		// Called even when no parser matches or the intent is null.
		layout.onResponseHandled();
	}
}
