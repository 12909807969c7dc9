/*
 * A search result page driven by the mobile extra of the intent given to setIntent, which must
 * precede attaching. Without a mobile, the result and action sections are hidden. With one, it
 * shows the number followed by a string resource suffix, hides the action section when the iscs
 * setting is 0, and flags numbers of unusual length. The search-again, invite and add-friend
 * buttons share one click listener.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.common.chat.ChatStrings;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

public class FriendSearchNull extends LinearLayout implements EzViewInterface {
	Intent intent = null;
	long timestamp = 0;
	private OnClickListener clickListener = new FriendSearchNullClickListener(this);
	Handler handler = new FriendSearchNullHandler(this);

	public FriendSearchNull(Context context) {
		super(context);
	}

	public FriendSearchNull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode())
			return;

		TitleBarUtils.initTitleBar(this, "搜索结果");
		String param = intent.getStringExtra("mobile");
		if (param == null) {
			Tools.setViewVisibility(this, ViewIds.mobileResultView, View.GONE);
			Tools.setViewVisibility(this, ViewIds.csActionView, GONE);
		} else {
			if (UserInfo.getCfgBundle().getInt("iscs") == 0) {
				Tools.setViewVisibility(this, ViewIds.csActionView, GONE);
			}
			Tools.setTextOf(this, ViewIds.searchResultText, param + EzApp.zContext.getResources().getString(ChatStrings.searchResultSuffix));
			// Only the character count is checked: a 10-character entry shows the hint, while any
			// 11-character entry does not.
			if (param.length() != 11) {
				Tools.setViewVisibility(this, ViewIds.mobileLengthHint, VISIBLE);
			}
		}

		Tools.setOnClickListener(this, ViewIds.searchAgainButton, clickListener);
		Tools.setOnClickListener(this, ViewIds.inviteButton, clickListener);
		Tools.setOnClickListener(this, ViewIds.addFriendButton, clickListener);
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}
}
