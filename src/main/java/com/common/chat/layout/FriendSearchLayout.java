/*
 * A friend search screen configured from the intent passed to setIntent. That call must come
 * first, because onAttachedToWindow reads the intent without a null check. On attach it checks the
 * radio button matching the type extra, prefills the search box and binds the search button. It
 * then posts message 8003 to its own focus handler, which the looper handles after the attach
 * pass, and sets the title. Network replies go to netHandler, which is detached from EzNet on
 * detach.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.common.chat.ViewIds;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

import java.util.regex.Pattern;

public class FriendSearchLayout extends LinearLayout implements EzViewInterface {
	private Intent intent = null;
	String searchType = "0";
	String searchText;
	boolean searchFlag = false;

	private OnClickListener clickListener = new FriendSearchClickListener(this);
	Handler netHandler = new FriendSearchHandler(this);
	private Handler handler = new FriendSearchFocusHandler(this);

	public FriendSearchLayout(Context context) {
		super(context);
	}

	public FriendSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 判断字符串是否只由数字组成
	static boolean isNumeric(String s) {
		// The pattern allows zero digits, so an empty string counts as numeric; a null argument
		// throws.
		return Pattern.compile("[0-9]*").matcher(s).matches();
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	protected void onAttachedToWindow() {
		// 检查是否位于编辑模式中
		if (this.isInEditMode())
			return;
		// 获取搜索类型
		searchType = intent.getStringExtra("type");
		// 检查搜索类型正确性
		RadioButton obj = null;
		// A missing type is treated like 0. Any value other than 0 or 1 leaves obj null and hides
		// the whole type group.
		if (searchType == null || searchType.equalsIgnoreCase("0")) {
			obj = (RadioButton) findViewById(ViewIds.searchTypeRadio0);
		} else if (searchType.equalsIgnoreCase("1")) {
			obj = (RadioButton) this.findViewById(ViewIds.searchTypeRadio1);
		} else {
			// 选项无效时，隐藏控件
			Tools.setViewVisibility(this, ViewIds.searchTypeGroup, View.GONE);
		}
		// 检查搜索类型按钮是否为空
		if (obj != null) {
			obj.setChecked(true);
		}
		// 推送的检索条件放入搜索框
		String pushed = intent.getStringExtra("mobile");
		// The mobile extra takes precedence over key; if both are missing, null is passed on.
		Tools.setTextOf(this, ViewIds.searchInput, pushed != null ? pushed : intent.getStringExtra("key"));
		// 绑定开始搜索按钮
		Tools.setOnClickListener(this, ViewIds.searchButton, clickListener);
		// 异步发送消息 8003
		this.handler.obtainMessage(8003).sendToTarget();
		// 设置标题
		TitleBarUtils.initTitleBar(this, "搜索");
	}

	@Override
	protected void onDetachedFromWindow() {
		EzNet.viewDetached(netHandler);
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
