/*
 * Handles the login screen's buttons by view id. The login button validates the phone and password
 * fields and sends a login request, whose reply reaches the login screen's handler as what 7003.
 * The register and find-password buttons open the same register layout with type 0 or 1.
 */
package com.ez08.business;

import android.content.Intent;
import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

final class LoginClickListener implements View.OnClickListener {

	private final EzLoginer loginer;

	LoginClickListener(EzLoginer loginer) {
		this.loginer = loginer;

	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.login_btn) {
			String user_name = Tools.getStringOfEditText(loginer, R.id.et_mobile);
			String password = Tools.getStringOfEditText(loginer, R.id.et_pwd);
			// Empty or missing text in either field shows a toast and sends nothing.
			if (user_name == null || user_name.equalsIgnoreCase("") || password == null
					|| password.equalsIgnoreCase("")) {

				EzApp.showToast("请输入电话号码和密码");
				return;
			}

			// 第一步，登录
			UserInfo.mStaticMobile = user_name;

			EzNet.Request(UserInfo.getLoginIntent(user_name, password), loginer.handler,
					7003, 2, true, 0L, true);
		} else if (resId == R.id.btnReg) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("type", 0);// 注册
			intent.putExtra("layout", "ez_register.xml");
			EzApp.showIntent(intent);
		} else if (resId == R.id.btnFindPwd) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("type", 1);// 忘记密码
			intent.putExtra("layout", "ez_register.xml");
			EzApp.showIntent(intent);
		}
	}
}
