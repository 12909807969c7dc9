/*
 * Screen shared by registration and password recovery, chosen by type from the launching Intent.
 * type indexes both the title array and the agreement row's visibility: 0 shows the register title
 * with the agreement row, and 1 shows the recovery title without it. setIntent must run before
 * attach and before any activity result, because it sets type and stores the Intent that
 * setActResult writes the chosen city into.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

public class EzRegister extends LinearLayout implements EzViewInterface {

	int type = 0; // 注册页 0 找回密码 1

	public EzRegister(Context context) {
		super(context);
	}

	String province;
	protected String city;

	public EzRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final static String titles[] = { "注册", "找回密码" };

	private final static int agreeVisibility[] = { View.VISIBLE, View.GONE };

	private OnClickListener clickListener = new RegisterClickListener(this);

	/**
	 * Only non-null values are written, so a missing city or stored mobile leaves those fields as
	 * they are.
	 */
	private void fillFields() {
		if (city != null)
			Tools.setTextOf(this, R.id.city_name, city);
		if (UserInfo.mStaticMobile != null) {
			Tools.setTextOf(this, R.id.et_phone, UserInfo.mStaticMobile);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		if (!isInEditMode()) {
			TitleBarUtils.initTitleBar(this, titles[type]);

			findViewById(R.id.layoutAgree).setVisibility(agreeVisibility[type]);
			// 市
			Tools.setOnClickListener(this, R.id.city, clickListener);
			// 下一步
			Tools.setOnClickListener(this, R.id.next, clickListener);
			// 个人声明
			Tools.setOnClickListener(this, R.id.btnUse, clickListener);
			// 隐私权声明
			Tools.setOnClickListener(this, R.id.btnPrivate, clickListener);

			fillFields();
//			处理注册手机
			phoneEdit = (EditText) findViewById(R.id.et_phone);
		}
	}

	protected Intent intent;

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		// A result under code 1000 carries a city and province. Both are copied into the kept
		// Intent so they stay with it, and then the city field is refreshed.
		if (requestCode == 1000 && data != null) {
			city = data.getStringExtra("city");
			intent.putExtra("city", city);
			intent.putExtra("province", data.getStringExtra("province"));
			fillFields();
		}
	}

	static final String operators[] = { "+", "=" };
	EditText phoneEdit;
	Handler handler = new RegisterSmsHandler(this);

	@Override
	public void setIntent(Intent i) {
		intent = i;
		String s = i.getStringExtra("city");
		if (s != null)
			city = s;
		itemId = i.getStringExtra("id");
		nid = i.getStringExtra("nid");
		type = i.getIntExtra("type", 0);
	}

	String itemId, nid;
	String mobile;
}
