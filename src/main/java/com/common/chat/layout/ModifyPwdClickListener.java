/*
 * Handles the change-password page. The confirm button requires the old, new and confirm fields to
 * be non-empty and the two new entries to match. It then sends an edit request carrying the
 * current user's name to pwd.handler under code 8001. The back button asks the app to go back.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

final class ModifyPwdClickListener implements View.OnClickListener{
	
	final ModifyPwd pwd;
	
	ModifyPwdClickListener(ModifyPwd pwd){
		this.pwd = pwd;
	}
	
	public final void onClick(View view) {
		int vid = view.getId();
		if (vid ==ViewIds.modifyPwdButton){
			String oldPwd = Tools.getStringOfEditText(pwd,ViewIds.oldPwdInput);
			String newPwd = Tools.getStringOfEditText(pwd,ViewIds.newPwdInput);
			String newPwd2 = Tools.getStringOfEditText(pwd,ViewIds.confirmPwdInput);
			// Each empty field stops the request with its own toast, checked in the order old,
			// new, confirm.
			if(oldPwd==null||oldPwd.equalsIgnoreCase("")){
				EzApp.showToast("请输入原密码");
				return;
			}
			if(newPwd==null||newPwd.equalsIgnoreCase("")){
				EzApp.showToast("请输入新密码");
				return;
			}
			if(newPwd2==null||newPwd2.equalsIgnoreCase("")){
				EzApp.showToast("请输入确认新密码");
				return;
			}
			// The comparison ignores case, so new entries that differ only in letter case count as
			// matching.
			if(!newPwd.equalsIgnoreCase(newPwd2)){
				EzApp.showToast("新密码和确认新密码不一致?");
				return;
			}
			Intent reqIntent = new Intent("ez08.auth.reg.edit");
			reqIntent.putExtra("name", UserInfo.getIntent().getStringExtra("name"));
			reqIntent.putExtra("oldpwd", oldPwd);
			reqIntent.putExtra("newpwd", newPwd);
			EzNet.Request( reqIntent, pwd.handler,8001,2,true,0,true);
		}else if (vid==ViewIds.backButton){
			EzApp.showIntent(new Intent("ez08.show.goback"));
		}
	}

}
