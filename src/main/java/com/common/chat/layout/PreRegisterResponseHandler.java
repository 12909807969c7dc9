/*
 * Handles the 7004 reply to the password-reset request. A failed reply sends a dialog-finish
 * intent and shows the server message. A successful reply opens the SMS verification page only
 * when both vcode and vmobile are present. A null request or reply does nothing.
 */
package com.common.chat.layout;

import android.content.Intent;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetResponseHandler;

final class PreRegisterResponseHandler extends NetResponseHandler{
	
	public final void receive(int what, EzNetRequest req){
		Intent i = null;
		if(req!=null)
			i = req.resIntent;
		switch (what) {
		case 7004:
			if(i!=null){
				boolean result = i.getBooleanExtra("result", true);
				if(!result){
					Intent msgIntent = new Intent("ez08.show.dailog.finish");
					EzApp.showIntent(msgIntent);
					EzApp.showToast(i.getStringExtra("msg"));
				}else {
					String checkCode = i.getStringExtra("vcode");
					String mobileNo =i.getStringExtra("vmobile");
					if(checkCode!=null&&mobileNo!=null)
						AuthSMSSender.showAuthSmsLayout(mobileNo,checkCode);
				}
			}
			break;

		}
		
	}
}
