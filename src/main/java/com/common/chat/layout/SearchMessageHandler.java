/*
 * Handles search-screen messages on the Handler's thread; of the codes it checks, only 8008
 * changes the screen.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ez08.support.net.EzNetRequest;

/**
 * 搜索界面的消息处理器
 */
final class SearchMessageHandler extends Handler{
	
	final Search_layout searchLayout;
	
	SearchMessageHandler(Search_layout searchLayout){
		this.searchLayout = searchLayout;
	}
	
	@Override
	public final void handleMessage(Message message){
		switch(message.what){
		case 8007:
			Intent intent = EzNetRequest.getIntentFromMsg(message);
			if (null == intent)
				break;
			break;
		case 8008:
			// GONE hides the grid and also frees its layout space.
			searchLayout.gridView.setVisibility(View.GONE);
			break;
		}
	}
	
}
