/*
 * Handles a file reply from the network layer: a reply marked successful is stored through FILE
 * and EzPage is told the named resource arrived, otherwise EzPage gets an error.
 */
package com.ez08.support;

import android.content.Intent;

import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetResponseHandler;

class FileResponseHandler extends NetResponseHandler{

	@Override
	public void receive(int id, EzNetRequest req) {
		Intent intent = req.resIntent ;
		if(intent != null){
			String path = intent.getStringExtra("name") ;
			// A missing result extra counts as success.
			boolean isOk = intent.getBooleanExtra("result", true) ;
			// Replies with no name extra are dropped, since both outcomes are reported by path.
			if(path != null){
				if(isOk){
					FILE.receive(intent);
					EzPage.resArrived(path);
				}
				else
					EzPage.resError(path) ;
			}
		}
	}
}
