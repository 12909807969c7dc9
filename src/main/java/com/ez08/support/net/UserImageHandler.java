/*
 * Handles replies to user-image requests and issues those requests one at a time. Each loaded
 * image is saved and announced, then the next pending entry is requested with the same handler.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.WHAT;

class UserImageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Intent 	intent = EzNetRequest.getIntentFromMsg(msg)	;
		if (null != intent) {
			intent.getBooleanExtra("result", true);
			switch (msg.what) {
			case WHAT.WHAT_GET_IMAGE:
		    	UserImageManager.save(intent);	
		    	UserImageManager.onImageLoaded(intent);
		    	// requestPending is cleared only when nothing is queued, so the flag stays set
		    	// across chained requests until the queue empties.
		    	if(UserImageManager.pendingRequests.size() > 0){
		    		UserImageManager.requestPending = true;
		    		UserImageManager.requestImage((String)UserImageManager.pendingRequests.elements().nextElement(), WHAT.WHAT_GET_IMAGE, UserImageManager.handler);		    	
		    	}else {
					UserImageManager.requestPending = false;					
				}
				break;
			}
		} else if (msg.what == EzNet.WHAT_TIMEOUT) {
			// A failed or timed-out request drops every queued view and allows a new request.
			UserImageManager.clearRequest();
		}
	}
}
