/*
 * A password change form. On attach, outside edit mode, it sets the title and routes both the
 * confirm and cancel buttons to one shared click listener, so that listener receives clicks from
 * both. A handler holding this view is created with it, and the intent and result callbacks are
 * empty.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.common.chat.ViewIds;
import com.ez08.support.EzViewInterface;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

public class ModifyPwd extends LinearLayout implements EzViewInterface {
	private OnClickListener clickListener = new ModifyPwdClickListener(this);
	Handler handler = new ModifyPwdHandler(this);

	public ModifyPwd(Context context) {
		super(context);
	}

	public ModifyPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode())
			return;

		TitleBarUtils.initTitleBar(this, "修改密码");
		Tools.setOnClickListener(this, ViewIds.modifyPwdConfirmButton, clickListener);
		Tools.setOnClickListener(this, ViewIds.modifyPwdCancelButton, clickListener);
	}

	@Override
	public void setIntent(Intent intent) {
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
