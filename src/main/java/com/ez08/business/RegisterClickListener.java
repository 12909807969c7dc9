/*
 * Dispatches clicks on the registration screen by view id. The city field opens an area dialog,
 * and the two agreement buttons open their pages in BrowserActivity. The next button checks the
 * agreement box when registering, reads the phone number and sends a mobile-check request whose
 * reply goes to register.handler.
 */
package com.ez08.business;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.ez08.activity.BrowserActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.util.Tools;
import com.support.tools.KeyboardUtil;

final class RegisterClickListener implements View.OnClickListener {
	
	final EzRegister register;

	RegisterClickListener(EzRegister register) {
		this.register = register;
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if(id == R.id.city) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "area_dialog_layout.xml");
			intent.putExtra("requestCode", 1000);
			EzApp.showIntent(intent);
			
		} else if(id == R.id.btnUse) {
			Intent intent = new Intent(register.getContext(), BrowserActivity.class);
			intent.putExtra("title", "使用协议");
			intent.putExtra("url", "http://app-site.example/app/xkxy.html");
			register.getContext().startActivity(intent);
			
		} else if(id == R.id.btnPrivate) {
			Intent intent = new Intent(register.getContext(), BrowserActivity.class);
			intent.putExtra("title", "隐私政策");
			intent.putExtra("url", "http://app-site.example/app/yszc.html");
			register.getContext().startActivity(intent);
			
		} else if (id == R.id.next) {
			// the agreement checkbox is only required when registering (type 0)
			if (register.type == 0 && !((CheckBox) register.findViewById(R.id.agree_cb)).isChecked()) {
				EzApp.showToast("只有同意使用条框和隐私政策才能注册");
				return;
			}
			// The number is stored on register because RegisterSmsHandler later passes
			// register.mobile on to the verification screen.
			register.mobile = Tools.getStringOfEditText(register, R.id.et_phone);
			// An empty number only shows a toast, so no request is sent and the keyboard stays up.
			if(TextUtils.isEmpty(register.mobile)) {
				EzApp.showToast("请输入");
				
			} else {
				Intent intent = new Intent("ez08.auth.down.checkmobile.q");
				intent.putExtra("mobile", register.mobile);
				// register.type indexes EzRegister.operators, so it must be a valid index into
				// that array.
				intent.putExtra("operate",EzRegister.operators[register.type]);
				// The 1 here matches the message code that RegisterSmsHandler acts on.
				EzNet.Request(intent, register.handler, 1, 2, true, 0, true);
				// The soft keyboard is hidden only after a request has been sent.
				KeyboardUtil.hideSoftInput(register.phoneEdit);
			}
		} 
	}

}
