/*
 * When a chat message is tapped, stops playback and resets the panels, then turns each EzMessage
 * tagged on the view into an Intent, lets the chat adapter resolve its placeholders and raises it
 * on the current activity.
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
final class CSTalkMessageClickListener implements View.OnClickListener{
	
	final CSTalkLayout csTalkLayout;
	
	CSTalkMessageClickListener(CSTalkLayout csTalkLayout){
		this.csTalkLayout = csTalkLayout;
	}

	@Override
	public final void onClick(View v) {
		//停止正在播放的音频
		csTalkLayout.stopPlayer();
		//恢复所有面板
		csTalkLayout.resetSlide();
		//取出消息，发到系统流程引擎默认的处理函数执行
		EzValue ez = (EzValue)v.getTag(ViewIds.messageTagKey);
		// Untagged views do nothing; messages are raised in array order.
		if (null != ez){
			EzMessage[] messages = ez.getMessages();
			for (int i = 0; i < messages.length; ++i){
				Intent i_ = Tools.messageToIntent(messages[i]);
				//利用适配器增加消息头
				csTalkLayout.chatAdapter.resolvePlaceholders(i_);
				EzApp.currentActivity.raiseIntent(i_, null);
			}
		}
	}

}
