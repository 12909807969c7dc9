/*
 * Handles the reply to a password change. On success, where a missing result extra counts as
 * success, it passes the reply to NetManager.receive, hides the keyboard, shows a success toast
 * and goes back. On failure it shows the server message.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;

final class ModifyPwdHandler extends Handler{
	
	final ModifyPwd pwd;
	
	ModifyPwdHandler(ModifyPwd pwd){
		this.pwd = pwd;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		// result starts as false, so a message carrying no intent is treated as a failure and
		// shows nothing.
		boolean result = false;
		if(intent!=null)result = intent.getBooleanExtra("result", true);
		switch (msg.what) {
		case 8001:
			if(result){
				NetManager.receive(intent);
				InputMethodManager imm =(InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pwd.getWindowToken(), 0);//隐藏键盘
				EzApp.showToast("修改密码成功");
				Intent g = new Intent("ez08.show.goback");
				EzApp.showIntent(g);
			}else if(intent!=null){
				EzApp.showToast(intent.getStringExtra("msg"));
			}
			break;
		}
	}
}
