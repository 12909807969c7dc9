/*
 * Routes chat-screen messages by what code: 8001 refreshes the list, 8002 refreshes and marks
 * service messages read, 8003 saves and binds contact details, 8004 stops playback, 8005 stores a
 * received text and shows its buttons, and 8006 shows the reminder-SMS bar. The payload is
 * normalised first: an Intent is used as is, an EzNetRequest gives its resIntent, and anything
 * else leaves intent null. Other codes do nothing.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.AppFrame;
import com.ez08.support.EzTent;
import com.ez08.support.SubApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.Tools;

/**
 * 处理系统消息分发的处理类
 */
final class CSTalkMessageHandler extends Handler{
	
	final CSTalkLayout csTalkLayout;
	
	CSTalkMessageHandler(CSTalkLayout csTalkLayout){
		this.csTalkLayout = csTalkLayout;
	}
	
	@Override
	public final void handleMessage(Message msg){
		Intent intent = null;
		Object obj = msg.obj;
		//仅仅支持两种类型的数据
		if (obj instanceof Intent)
			intent = (Intent)obj;
		else if (obj instanceof EzNetRequest){
			EzNetRequest request = (EzNetRequest)obj;
			if (null != request)
				intent = request.resIntent;
		}
		//置空数据对象
		msg.obj = null;
		//根据类型确定逻辑分发
		switch(msg.what){
		case 8001:	//刷新面板的数据内容
			//重新显示所有的对话记录信息
			CSTalkLayout.refreshKeepingPosition(csTalkLayout);
			break;
		// Only an ez08.cs.message action triggers the refresh and marks this customer's messages
		// read.
		case 8002:	//客服信息到达
			EzTent expressMessages = new EzTent(intent);
			if (expressMessages.isActionOf("ez08.cs.message")){
				//重新显示所有的对话记录信息
				CSTalkLayout.refreshKeepingPosition(csTalkLayout);
				//将此客服信息全部置为已读
				CustomService.setAllReadWithCid(csTalkLayout.customerCid);
			}
			break;
		case 8003:	//准备赋值好友的具体信息
			// Saving first lets getFriendInfo read back the updated record before it is bound.
			if (null != intent && "ez08.cs.pubdetail.update".equalsIgnoreCase(intent.getAction())){
				//将数据保存到数据库
				CustomService.saveUserDetailInfo(Tools.safeGetEzValueFromIntent(intent, "pubdetail").getMessage());
				//设置信息
				csTalkLayout.friendInfo = CustomService.getFriendInfo(csTalkLayout.customerCid);
				//绑定好友信息到控件上
				csTalkLayout.bindFriendInfo();
				//设置适配器中的头像id
				csTalkLayout.chatAdapter.setAvatarUrl(csTalkLayout.customerImageId);
				//设置appFrame的标题
				AppFrame appFrame = SubApp.getAppFrameOfView(csTalkLayout);
				// The title changes only inside an AppFrame and only when a customer name is
				// known.
				if ((null != appFrame)&&(null != csTalkLayout.customerName)){
					appFrame.setTitle(csTalkLayout.customerName);
				}
				//刷新列表
				csTalkLayout.chatAdapter.notifyDataSetChanged();
			}
			break;
		case 8004:
			//停止播放
			csTalkLayout.stopPlayer();
			break;
		case 8005:	//新文本信息到达，准备显示
			//更新消息到消息表
			CustomService.receive(intent);
			//显示文本信息
			CSTalkLayout.applyButtons(csTalkLayout, intent);
			break;
		case 8006:	//显示提醒短信
			//显示提醒短信栏，有手机号码时才显示提醒短信按钮
			Tools.setViewVisibility(csTalkLayout, ViewIds.remindSmsBar, View.VISIBLE);
			// The bar always appears, but its button appears only when a mobile number is known,
			// which the reminder send needs.
			if((csTalkLayout.friendInfo!=null) && (csTalkLayout.friendInfo.getString("mobile")!=null))
				Tools.setViewVisibility(csTalkLayout, ViewIds.remindSmsButton, View.VISIBLE);
			else
				Tools.setViewVisibility(csTalkLayout, ViewIds.remindSmsButton, View.GONE);
			break;
		}
	}

}
