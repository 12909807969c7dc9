/*
 * Collects a phone number and text for a report about a person passed in the Intent, then submits
 * it. setIntent stores that person, and init prefills the phone field with the signed-in mobile
 * and wires the commit button. onClick validates the input and sends the request under caller id
 * 10000, and dispatchResult leaves the page when the reply, parsed as a boolean, is true.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ez08.entity.BaseInfo;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.framework.AbstractLinearLayout;
import com.support.intent.BooleanResultParser;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

/**
 * 意见反馈
 *
 */
public class ReportLayout extends AbstractLinearLayout implements View.OnClickListener, EzViewInterface {
	
	public ReportLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replies for id 10000 are parsed to a Boolean, which dispatchResult unboxes.
		registerParser(10000, new BooleanResultParser());
	}
	
	private BaseInfo peerInfo;
	@Override
	public void setIntent(Intent intent) {
		// onClick reads the target id from this object, so setIntent must run before the commit
		// button is pressed.
		peerInfo = (BaseInfo) intent.getSerializableExtra("peerInfo");
	}

	@Override
	public void setActResult(int reqCode, int resultCode, Intent data) {
		
	}

	@Override
	public final void init() {
		Tools.setOnClickListener(this, R.id.btnCommit, this);
		String selfMobile = UserInfo.mStaticMobile;
		// The prefill is skipped when no mobile is stored, which leaves the field for the user to
		// type in.
		if (!TextUtils.isEmpty(selfMobile)) {
			Tools.setTextOf(this, R.id.etTel, selfMobile);
		}
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this, "我要反馈");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCommit:
			String tel = Tools.getStringOfEditText(this, R.id.etTel);
			String content = Tools.getStringOfEditText(this, R.id.etContent);
			
			// The phone is checked before the content, so when both are empty only the phone
			// prompt appears; nothing is sent until both are non-empty.
			if (TextUtils.isEmpty(tel)) {
				EzApp.showToast("请输入电话号码!");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				EzApp.showToast("请输入举报内容!");
				return;
			}
			
			Handler handler = this.handler;
			String id = peerInfo.getId();
			Intent intent = new Intent("ez08.czydy.jdjb.add");
			// The request carries a fixed type of 0, the target's id, the entered phone under
			// jbrdh, and the content.
			intent.putExtra("type", 0);
			intent.putExtra("targetid", id);
			intent.putExtra("jbrdh", tel);
			intent.putExtra("content", content);
			EzNet.Request(intent, handler, 10000, 0, true, 0L, true);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void dispatchResult(int callerid, Object result) {
		switch (callerid) {
		case 10000:
			boolean success = (Boolean) result;
			// On false the page stays open with the entered text so the user can retry; on true it
			// goes back.
			if (success) {
				CommonUtility.goback();
			}
			break;
		default:
			break;
		}
	}

}
