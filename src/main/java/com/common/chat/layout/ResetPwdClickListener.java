/*
 * Handles the reset button of the password-reset page. It hides the keyboard and rejects an empty
 * password with a toast. Otherwise it sends a preregister request carrying the new password and
 * operate "=" to reseter.responseHandler under code 7004.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.util.Tools;

final class ResetPwdClickListener implements View.OnClickListener {
	
	final EzPWDReseter reseter;
	
	ResetPwdClickListener(EzPWDReseter reseter){
		this.reseter = reseter;
	}

	public final void onClick(View view) {
		if (view.getId()==ViewIds.resetPwdButton){
			InputMethodManager imm =(InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the password is checked, so it also closes when the
			// input is empty.
			imm.hideSoftInputFromWindow(reseter.getWindowToken(), 0);//隐藏键盘
			String pwd = Tools.getStringOfEditText(reseter,ViewIds.resetPwdInput);
			if(pwd==null||pwd.equalsIgnoreCase("")){
				EzApp.showToast("请输入新的密码");
				return;
			}
			Intent reqIntent = new Intent("ez08.auth.preregister");
			reqIntent.putExtra("pwd", pwd);
			reqIntent.putExtra("operate", "=");
			EzNet.Request(reqIntent, reseter.responseHandler, 7004, 2,true,0,true);
		}
	}
}
