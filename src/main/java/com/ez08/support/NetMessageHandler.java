/*
 * Routes network replies to the activity by message code on the handler's thread, storing reply
 * data through FILE before acting on the page: showing it, resuming pending dispatch, laying it
 * out or setting its adapter.
 */
package com.ez08.support;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.net.EzNetRequest;

import java.util.Vector;

class NetMessageHandler extends Handler {
	final EzActivity activity;
	
	NetMessageHandler(EzActivity act) {
		activity = act;
	}
	@Override
	public void handleMessage(Message msg){
		EzNetRequest req = null ;
		// Only an EzNetRequest payload is taken and cleared here; case 102 instead reads msg.obj
		// itself as an Intent.
		if(msg.obj != null && msg.obj instanceof EzNetRequest){
			req = (EzNetRequest)msg.obj;
			msg.obj = null ;
		}
		switch(msg.what){
		case 100:{//show activity
			if(req != null){
				Intent intent = req.resIntent ;
				// Uses the view saved when the request started, then clears it so a later reply
				// cannot reuse it.
				activity.raiseIntent(intent, activity.startNetRequestView);
				activity.startNetRequestView = null ;
			}
			break;
		}
		case 101:{//data back.
			Intent in = null ;
			if(req != null){
				in = req.resIntent;
				FILE.receive(in);
			}
			EzTent tent = new EzTent(in) ;
			// Pending dispatch runs only once a reply marks its end; earlier parts are just
			// stored.
			if(tent.isEnd()){
				//execute the blocked dispatch and render.
				activity
						.dispatchIntents(activity.pendingIntent, activity.pendingView);
			}
			break;
		}
		case 102:{
			Intent intent = (Intent)msg.obj;
			msg.obj = null ;
			activity.handleShowIntent(intent, null);
			break;
		}
		case 103:{
			if(req != null){
				Intent in = req.resIntent;
				FILE.receive(in);
				//show the page
				activity.mPage.setLayout(activity.pendingIntent,
						activity.mCurrentAppFrame, activity.pendingView);
				//execute block intents.
				Vector<Intent> veIn = new Vector<Intent>(EzPage.mBlockedIntents);
				// Replaying from a copy lets handleShowIntent queue intents again without
				// disturbing this loop.
				EzPage.mBlockedIntents.clear();//clear immediately.
				for(Intent i : veIn){
					activity.handleShowIntent(i, null);
				}
			}
			// The lock is released even when no request came back, so later intents are not held.
			EzPage.mLayoutBlock = false;//unlocked and handle block intents.
			break;
		}
		case 104:{
			if(req != null){
				//save and set adapter.
				FILE.receive(req.resIntent);
				activity.mPage.setAdapter(activity.pendingIntent);
			}
			break;
		}
		}
	}
}
