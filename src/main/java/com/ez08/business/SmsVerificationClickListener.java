/*
 * Handles the SMS verification screen's buttons. Next checks that a code was typed, hides the
 * keyboard and sends the code for checking as request 1. Send-again disables its own view,
 * restarts a one-second countdown task and asks for a new SMS for the layout's mobile as request
 * 2.
 */
package com.ez08.business;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.support.tools.KeyboardUtil;

final class SmsVerificationClickListener implements View.OnClickListener {

	private final SMSVertificationLayout layout;

	SmsVerificationClickListener(SMSVertificationLayout layout) {
		this.layout = layout;

	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.next_step) {
			if (layout.codeEdit.getText() == null || layout.codeEdit.getText().toString().equalsIgnoreCase("")) {
				EzApp.showToast("请输入验证码");
			} else {
				KeyboardUtil.hideSoftInput(layout.codeEdit);
				Intent intent = new Intent("ez08.auth.down.checkvcode");
				// 输入验证码
				intent.putExtra("vcode", layout.codeEdit.getText().toString());
				EzNet.Request(intent, layout.handler, 1, 2, true, 0L, true);
			}
		}

		if (resId == R.id.send_again) {// 重新发送短信
			layout.sendAgainView.setTextColor(Color.GRAY);
			layout.sendAgainView.setEnabled(false);
			// The shared static counter is reset before the new task is scheduled with no delay
			// and a 1000 ms period.
			CountdownTimerTask.seconds = 0;
			// 启动定时器
			SMSVertificationLayout.timer.schedule(new CountdownTimerTask(layout.sendAgainView), 0, 1000);

			Intent intent = new Intent("ez08.auth.down.checkmobile.q");
			intent.putExtra("mobile", layout.mobile);
			EzNet.Request(intent, layout.handler, 2, 2, true, 0L, true);
		}
	}
}
