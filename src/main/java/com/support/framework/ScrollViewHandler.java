/*
 * Network reply handler for an AbstractScrollView that toasts any non-empty server message and
 * then calls dispatchResult exactly once per message.
 */
package com.support.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.support.intent.ResponseParser;

/**
 * Like RelativeLayoutHandler, but passes either the parsed result or the raw intent to dispatchResult.
 */
final class ScrollViewHandler extends Handler {
	final AbstractScrollView scrollView;
	
	ScrollViewHandler(AbstractScrollView scrollView){
		this.scrollView = scrollView;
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
		// Lookup is keyed by msg.what: if what 5 has a parser, dispatchResult gets 5 and the
		// parsed object; otherwise it gets the raw intent, which may be null.
		ResponseParser parser = (ResponseParser) scrollView.parsers.get(what);
		if (parser != null){
			Object result = parser.parse(intent);
			scrollView.dispatchResult(what, result);
		}else{
			scrollView.dispatchResult(what, intent);
		}
	}
	
}
