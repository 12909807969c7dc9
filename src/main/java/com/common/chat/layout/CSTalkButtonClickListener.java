/*
 * Dispatches clicks on the customer-service chat screen by view id: sending typed text, showing
 * the emotion or more panel, switching between voice and text input, confirming deletion of the
 * history, opening the contact's details, sending a reminder SMS and querying service info. Panel
 * visibility goes through Tools.setViewVisibility on the shared CSTalkLayout, and each branch that
 * shows one panel hides the other. Any unrecognised id only shows a not-available toast.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.common.chat.ChatDrawables;
import com.common.chat.ChatStrings;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.util.Tools;

/**
 * 客服界面的按钮点击的触发逻辑，部份点击
 */
final class CSTalkButtonClickListener implements View.OnClickListener{
	
	final CSTalkLayout csTalkLayout;
	
	CSTalkButtonClickListener(CSTalkLayout csTalkLayout){
		this.csTalkLayout = csTalkLayout;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if(ViewIds.sendButton == id){	//点击发送消息的时候的触发逻辑
			if (null != csTalkLayout.titleView){
				// The box is emptied before the check, so blank input still clears it and only
				// non-empty text is sent.
				String line = csTalkLayout.titleView.getText().toString();
				//清空输入框内容
				csTalkLayout.titleView.setText("");
				if ((null == line) || line.equalsIgnoreCase("")){
					EzApp.showToast("请输入要发送的内容");
				}
				else{
					CSTalkLayout.sendTextMessage(csTalkLayout, line);
				}
			}
			//隐藏表情面板
			Tools.setViewVisibility(csTalkLayout, ViewIds.emotionPanel, View.GONE);
			//隐藏更多面板
			Tools.setViewVisibility(csTalkLayout, ViewIds.morePanel, View.GONE);
		}
		else if(ViewIds.emotionButton == id){	//显示表情面板的时候的处理逻辑
			Tools.setViewVisibility(csTalkLayout, ViewIds.emotionPanel, View.VISIBLE);
			Tools.setViewVisibility(csTalkLayout, ViewIds.morePanel, View.GONE);
			EzApp.SYS.deleteParam("GetImage");
		}
		else if(ViewIds.deleteButton == id){	//点击删除记录按钮
			//停止正在播放的音频
			csTalkLayout.stopPlayer();
			//恢复所有面板
			csTalkLayout.resetSlide();
			// setCancelable(false) keeps the back key from closing the dialog, so the user must
			// pick cancel or confirm.
			AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
			builder.setMessage("您确认要删除所有记录吗？")
			       .setCancelable(false)
			       .setNegativeButton("取消", new CancelClickListener(this))
			       .setPositiveButton("确定", new ConfirmDeleteListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else if(ViewIds.detailButton == id){	//点击查看个人资料按钮
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "my_friend_detail.xml");
			intent.putExtra("cid", csTalkLayout.customerCid);
			EzApp.showIntent(intent);
		}
		else if(ViewIds.remindSmsButton == id){	//点击提醒短信按钮的事件处理逻辑
			//在上条提醒短信后一定时间后才能再提醒	10*60*1000
			if((csTalkLayout.lastSendTime!=0) && (System.currentTimeMillis()-csTalkLayout.lastSendTime>600000)){
				// Reached only with a recorded last send more than 600000 ms ago: a send 11
				// minutes ago passes, while one 9 minutes ago gets the wait toast.
				EzApp.sendSMSMessage(csTalkLayout.friendInfo.getString("mobile"), "我通过"+EzApp.zContext.getResources().getString(ChatStrings.appName)+"给你发送了消息，请注意查看", null);
				//隐藏提醒短信栏
				Tools.setViewVisibility(csTalkLayout, ViewIds.remindSmsBar, View.GONE);
				EzApp.showToast("短信已发送");
				// Restarts the ten-minute window from this send.
				csTalkLayout.lastSendTime = System.currentTimeMillis();
			}
			else{
				EzApp.showToast("您刚才刚发过提醒短信（十分钟之内），建议您稍等再发");
			}
		}
		else if(ViewIds.inputModeButton == id){	//点击改变输入状态的处理逻辑
			// The content description is the mode flag: "chatting" means text input is showing, so
			// a click switches to voice and stores "keyboard"; any other value switches back to
			// text.
			String status = (String)v.getContentDescription();
			if ("chatting".equals(status)){
				v.setContentDescription("keyboard");
				Tools.setViewVisibility(csTalkLayout, ViewIds.voiceInputLayout, View.VISIBLE);
				Tools.setViewVisibility(csTalkLayout, ViewIds.textInputLayout, View.GONE);
				v.setBackgroundResource(ChatDrawables.keyboardIcon);
			}
			else{
				Tools.setViewVisibility(csTalkLayout, ViewIds.textInputLayout, View.VISIBLE);
				Tools.setViewVisibility(csTalkLayout, ViewIds.voiceInputLayout, View.GONE);
				v.setContentDescription("chatting");
				v.setBackgroundResource(ChatDrawables.voiceIcon);
			}
			// Both panels are closed after either switch.
			Tools.setViewVisibility(csTalkLayout, ViewIds.emotionPanel, View.GONE);
			Tools.setViewVisibility(csTalkLayout, ViewIds.morePanel, View.GONE);
		}
		else if(ViewIds.moreButton == id){	//点击显示更多功能面板
			Tools.setViewVisibility(csTalkLayout, ViewIds.emotionPanel, View.GONE);
			Tools.setViewVisibility(csTalkLayout, ViewIds.morePanel, View.VISIBLE);
		}
		else if(ViewIds.csMessageButton == id){	//点击了客服信息
			Tools.setViewVisibility(csTalkLayout, ViewIds.morePanel, View.GONE);
			Tools.setViewVisibility(csTalkLayout, ViewIds.emotionPanel, View.GONE);
			EzApp.SYS.deleteParam("GetImage");
			csTalkLayout.queryCSMessage();
		}
		else{
			EzApp.showToast("暂时不提供此功能");
		}
	}

}
