/*
 * When a message in the CSView chat is tapped, hides the soft keyboard and resets the panels, then
 * turns each tagged EzMessage into an Intent, resolves its placeholders through the message
 * adapter and raises it on the current activity.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

/**
 * 聊天界面的消息点击的触发逻辑，非录音按钮
 */
final class CSViewMessageClickListener implements View.OnClickListener{
	
	final CSView csView;
	
	CSViewMessageClickListener(CSView csView){
		this.csView = csView;
	}

	@Override
	public final void onClick(View v) {
		//隐藏虚拟键盘
		csView.hideInputMethod();
		//恢复所有面板
		csView.resetPanel();
		//取出消息，发到系统流程引擎默认的处理函数执行
		EzValue ez = (EzValue)v.getTag(ViewIds.messageTagKey);
		// Untagged views do nothing.
		if (null != ez){
			EzMessage[] messages = ez.getMessages();
			for (int i = 0; i < messages.length; ++i){
				Intent i_ = Tools.messageToIntent(messages[i]);
				//利用适配器增加消息头
				csView.messageAdapter.resolvePlaceholders(i_);
				EzApp.currentActivity.raiseIntent(i_, null);
			}
		}
	}

}
