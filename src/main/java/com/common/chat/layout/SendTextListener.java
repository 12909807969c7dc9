/*
 * Sends typed chat text through CSView.sendText, or shows a prompt toast instead when the text is
 * null or empty.
 */
package com.common.chat.layout;

import com.ez08.support.EzApp;
import com.support.framework.SendCallback;

final class SendTextListener implements SendCallback {
	final CSView csView;

	SendTextListener(CSView csView) {
		this.csView = csView;
	}

    @Override
    public final void onSend(String text) {
	// Whitespace-only text is not empty, so it is sent.
	if ((text == null) || (text.equalsIgnoreCase("")))
		EzApp.showToast("请输入要发送的内容");
	else// 发消息
    	CSView.sendText(this.csView, text);
    }
}
