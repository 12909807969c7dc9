/*
 * Shows one message's text in a scroll view. setIntent stores the content extra, init sets the
 * title, and setUp finds the text view and fills it. setUp therefore relies on setIntent having
 * run first; otherwise the text view receives null. The result and release hooks are final and do
 * nothing.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.chat.ViewIds;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractScrollView;
import com.support.tools.TitleBarUtils;

public class MessageDetailLayout extends AbstractScrollView implements EzViewInterface {
	TextView contentView;
	String content;

	public MessageDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setIntent(Intent intent) {
		content = intent.getStringExtra("content");
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}

	@Override
	public final void dispatchResult(int msgId, Object obj) {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void setUp(Context context) {
		contentView = (TextView) findViewById(ViewIds.messageContentText);
		contentView.setText(content);
	}

	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "消息详细");
	}
}
