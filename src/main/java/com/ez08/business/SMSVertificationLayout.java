/*
 * Screen for entering an SMS verification code, with a resend countdown and automatic code
 * capture. setIntent must set mobile before the view attaches, because onAttachedToWindow masks it
 * into the prompt. Attaching also restarts the shared static countdown and registers an SMS
 * receiver that calls back into handleIntent. handleIntent copies the first digit run from any
 * message carrying the app signature into the code field. The back key cancels the countdown and
 * resets its shared seconds.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez08.growpeer.GrowPeerApp;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSVertificationLayout extends LinearLayout implements
		IntentCallback, EzViewInterface {

	String mobile, entityId, nodeId;
	int typeIndex = 0;

	private TextView nextStepView;
	TextView sendAgainView;
	EditText codeEdit;
	private TextView verifyTickView;
	private SmsReceiver receiver;
	/**
	 * Static, so a single countdown is shared by all instances; attaching a new one cancels
	 * whatever was running.
	 */
	static Timer timer;

	public SMSVertificationLayout(Context context) {
		super(context);
	}

	public SMSVertificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View.OnClickListener clickListener = new SmsVerificationClickListener(
			this);

	/**
	 * 接收短信
	 */
	@Override
	public final void handleIntent(Intent intent) {
		// The "pdus" extra is an array of raw PDUs; each one is cast to byte[] and parsed into an
		// SmsMessage.
		Object[] objs = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pdus = new byte[objs.length][];
		for (int i = 0; i < pdus.length; i++) {
			pdus[i] = (byte[]) objs[i];
		}
		byte[][] pduObjs = new byte[pdus.length][];
		int pduCount = pduObjs.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pduObjs[i] = pdus[i];
			msgs[i] = SmsMessage.createFromPdu(pduObjs[i]);
		}
		for (SmsMessage msg : msgs) {
			// Only messages whose body contains GrowPeerApp.smsSignature are used, and only their
			// first run of digits. For example, "code 482913, valid 5 min" fills "482913"; a later
			// matching message overwrites it.
			if (msg.getDisplayMessageBody().contains(GrowPeerApp.smsSignature)) {
				String str = msg.getMessageBody();
				CommonUtility.log("截获信息");
				if (str != null) {
					Pattern p = Pattern.compile("\\d+");
					Matcher m = p.matcher(str);
					if (m.find()) {
						String code = m.group();
						codeEdit.setText(code);
					}
				}
			}
		}
	}

	Handler handler = new SmsVerificationHandler(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		codeEdit = (EditText) findViewById(R.id.et_vertificaton_code);
		verifyTickView = (TextView) findViewById(R.id.verify_tick);

		// Masks characters 3 to 6. For example, "13812345678" becomes "138****5678". A mobile
		// shorter than 3 characters makes replace throw, and a null mobile fails earlier.
		String mobileNew = new StringBuilder(mobile).replace(3, 7, "****")
				.toString();
		verifyTickView.setText(String.format(EzApp.zContext.getResources()
				.getString(R.string.verify_tick), mobileNew));

		sendAgainView = (TextView) findViewById(R.id.send_again);
		// Resend starts disabled and gray; CountdownTimerTask receives this view to update.
		sendAgainView.setTextColor(Color.GRAY);
		// 禁用重发短信的按钮
		sendAgainView.setEnabled(false);
		sendAgainView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nextStepView = (TextView) findViewById(R.id.next_step);

		nextStepView.setOnClickListener(clickListener);
		sendAgainView.setOnClickListener(clickListener);

		TitleBarUtils.initTitleBar(this, EzRegister.titles[typeIndex]);

		if (timer != null) {
			timer.cancel();
		}

		timer = new Timer(true);
		// A daemon timer ticks every 1000 ms, starting at once.
		timer.schedule(new CountdownTimerTask(sendAgainView), 0, 1000);

		receiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The receiver is registered on the activity current at attach time, and its callback
		// routes matching broadcasts to handleIntent.
		EzApp.currentActivity.registerReceiver(receiver, filter);
		receiver.setCallback(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// receiver is null only if the view never attached.
		if (receiver != null) {
			EzApp.currentActivity.unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false either way, so the back key is never consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timer != null) {
				CommonUtility.log("调用返回键");
				timer.cancel();
				CountdownTimerTask.seconds = 0;
			}
		}
		return false;
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setIntent(Intent intent) {
		// A null intent keeps the defaults; typeIndex picks the title from EzRegister.titles.
		if (intent != null) {
			mobile = intent.getStringExtra("mobile");
			entityId = intent.getStringExtra("id");
			nodeId = intent.getStringExtra("nid");
			typeIndex = intent.getIntExtra("type", 0);
		}
	}
}
