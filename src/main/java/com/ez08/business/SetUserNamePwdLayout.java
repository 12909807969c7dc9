/*
 * Password form. setIntent stores the mobile number and a type. onAttachedToWindow looks up the
 * fields, sets the title and wires the next button. submit checks the entries, then sends the
 * password with the mobile number as the name, and the reply goes to requestHandler. setIntent
 * must run before attachment for type to pick the title.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.support.tools.KeyboardUtil;
import com.support.tools.TitleBarUtils;

public class SetUserNamePwdLayout extends LinearLayout implements EzViewInterface{
	private TextView nextButton;
	
	EditText nameEditText;
	EditText confirmPwdEditText;
	EditText pwdEditText;
	
	String pwd;
	String confirmPwd;
	String userName;
	
	/**
	 * Index into EzRegister.titles, read from the intent extra "type", and 0 when that extra is
	 * absent.
	 */
	private int type=0;
	
	private View.OnClickListener clickListener=new SetUserNamePwdClickListener(
			this);
	
	Handler requestHandler=new SetUserNamePwdHandler(this);
	
	
	String mobile;
	private String sms;
	private String nid;
	private String id;
    
	
	public SetUserNamePwdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public SetUserNamePwdLayout(Context context) {
		super(context);
	
	}

	// 校验输入的密码，通过后提交设置请求
	static void submit(SetUserNamePwdLayout layout) {
		// Checks stop at the first failing field with a toast. As the assignments below read them,
		// pwd comes from nameEditText, confirmPwd from confirmPwdEditText and userName from
		// pwdEditText.
		if (layout.pwdEditText.getText() == null) {
			EzApp.showToast("请输入用户名");
		} else if (layout.nameEditText.getText() == null) {
			EzApp.showToast("请输入登录密码");
		} else if (layout.nameEditText.getText().toString().equalsIgnoreCase("")) {
			EzApp.showToast("请输入登录密码");
		} else if (layout.confirmPwdEditText.getText() == null) {
			EzApp.showToast("请输入确认登录密码");
		} else if (layout.confirmPwdEditText.getText().toString().equalsIgnoreCase("")) {
			EzApp.showToast("请输入确认登录密码");
		} else {
			layout.pwd = layout.nameEditText.getText().toString();
			layout.confirmPwd = layout.confirmPwdEditText.getText().toString();
			layout.userName = layout.pwdEditText.getText().toString();
			// Both entries must be 6 to 16 letters, digits or underscores. "abc_123" passes,
			// "abc12" is too short and "abc-123" fails on the hyphen.
			if (!layout.pwd.matches("[a-zA-Z0-9_]{6,16}")) {
				EzApp.showToast("密码只能是6-16位,包含字母、数字和下划线不包含特殊符号");
			} else if (!layout.confirmPwd.matches("[a-zA-Z0-9_]{6,16}")) {
				EzApp.showToast("重复密码只能是6-16位,包含字母、数字和下划线不包含特殊符号");
			} else if (layout.pwd.equals(layout.confirmPwd)) {
				// Only the mobile number and confirmPwd are sent, and confirmPwd equals pwd at
				// this point. userName is not part of the request.
				Intent intent = new Intent("ez08.auth.down.setinfo");
				intent.putExtra("name", layout.mobile);
				intent.putExtra("pwd", layout.confirmPwd);
				EzNet.Request(intent, layout.requestHandler, 1, 2, true, 0L, true);
			} else {
				EzApp.showToast("两次输入的密码不一致，请重新输入");
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The views are found only here, so submit and the keyboard hiding depend on the view
		// having been attached first.
		nextButton=(TextView) findViewById(R.id.next);
    	nameEditText=(EditText) findViewById(R.id.pwd_1);
    	confirmPwdEditText=(EditText) findViewById(R.id.pwd_2);
    	pwdEditText=(EditText) findViewById(R.id.etName);
    	
    	nextButton.setOnClickListener(clickListener);
    	// The title comes from type as it stood when the view was attached.
    	TitleBarUtils.initTitleBar(this, EzRegister.titles[type]);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (nameEditText!=null) {
			KeyboardUtil.hideSoftInput(nameEditText);
		}
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setIntent(Intent intent) {
		if (intent!=null) {
			mobile=intent.getStringExtra("mobile");
			sms=intent.getStringExtra("sms");
			nid=intent.getStringExtra("nid");
			id=intent.getStringExtra("id");
			type=intent.getIntExtra("type", 0);
		}
		
	}
}
