/*
 * On click, sends a fixed password-reset message to the identifier 10052 and opens the
 * customer-service view for that same identifier.
 */
package com.ez08.business;

import android.view.View;

import com.ez08.support.EzApp;

final class ForgotPasswordClickListener implements View.OnClickListener {

	private final EzLoginer loginer;

	ForgotPasswordClickListener(EzLoginer loginer) {
		this.loginer = loginer;

	}

	@Override
	public void onClick(View v) {
		EzLoginer.sendServiceMessage("10052", "您好，我的密码丢失，请帮我重置!");
		EzApp.showCSView("10052");
	}
	
}
