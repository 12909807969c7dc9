/*
 * Personal-center menu. setUp finds the five menu buttons and makes this view their click
 * listener, and onClick branches on the clicked view's id. Donations, thank letters and user info
 * open only for a logged-in user; otherwise the login screen opens. The message list and the about
 * page open without that check.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.chat.session.ChatSession;
import com.ez08.growpeer.R;
import com.ez08.support.net.UserInfo;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

public class UserCenter extends AbstractScrollView implements View.OnClickListener {

	View messageButton;             // 消息中心
	View donationsButton;           // 我的捐赠
	View thankLettersButton;        // 感谢信
	View userInfoButton;            // 用户信息
	View aboutButton;               // 关于
	
	public UserCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void dispatchResult(int what, Object result) {
		
	}

	@Override
	public final void setUp(Context context) {
		// 获取各按钮对象
		messageButton = findViewById(R.id.btnMessage);
		donationsButton = findViewById(R.id.btnDonations);
		thankLettersButton = findViewById(R.id.btnThankLetters);
		userInfoButton = findViewById(R.id.btnUserInfo);
		aboutButton = findViewById(R.id.btnAbout);
		
		messageButton.setOnClickListener(this);
		donationsButton.setOnClickListener(this);
		thankLettersButton.setOnClickListener(this);
		userInfoButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
	}

	@Override
	public final void init() {
		// 设置标题
		TitleBarUtils.setTitleText(this, "个人中心");
		
	}

	@Override
	public void onClick(View v) {
		// The ids are compared in an if-else chain, so a view with any other id does nothing.
		int id = v.getId();
		
		if(id == R.id.btnMessage){                   // 点击进入消息中心界面
			ChatSession.openMessageList();	
		} else if (id == R.id.btnDonations) {        // 点击进入我的捐赠界面
			if (UserInfo.isLogin()) {
				CommonUtility.gotoPage("lt_my_donations.xml");
			} else {
				ChatSession.openLogin();
			}
		} else if (id == R.id.btnThankLetters) {     // 点击进入感谢信界面
			if (UserInfo.isLogin()) {
				CommonUtility.gotoPage("lt_thank_letters.xml");
			} else {
				ChatSession.openLogin();
			}
		} else if (id == R.id.btnUserInfo) {         // 点击进入用户信息界面
			if (UserInfo.isLogin()) {
				ChatSession.openSettings();
			} else {
				ChatSession.openLogin();
			}
		} else if (id == R.id.btnAbout) {            // 点击进入关于界面
			CommonUtility.gotoPage("about_layout.xml");
		}
	}
}
