/*
 * On confirming deletion, asks CustomService to delete the messages stored for the current
 * customer cid, then refreshes the chat so the cleared history shows.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.cs.CustomService;

/**
 * 点击确认删除消息按钮后的逻辑
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener{
	
	final CSTalkButtonClickListener buttonListener;
	
	ConfirmDeleteListener(CSTalkButtonClickListener buttonListener){
		this.buttonListener = buttonListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//将当前记录中的好友消息记录清空
		CustomService.deleteMessageOfCid(buttonListener.csTalkLayout.customerCid);
		//重新进行展示
		buttonListener.csTalkLayout.refreshMessages();
	}

}
