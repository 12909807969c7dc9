/*
 * Posts the tapped item of a single-choice dialog to a handler. The item is wrapped in a
 * one-element array, so receivers get the same String[] shape as the multi-select path.
 */
package com.ez08.support.cs;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * 单选的监听器
 */
class SingleChoiceListener implements DialogInterface.OnClickListener {
	final private Handler  handler;
	final private int  messageWhat;
	final private String[] items;
	SingleChoiceListener(Handler handler,int _messageWhat,String[] items){
		this.handler=handler;
		this.messageWhat=_messageWhat;
		this.items=items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//将返回结果作为集合返回给主程序
		handler.obtainMessage(messageWhat, new String[]{items[which]}).sendToTarget();
	}

}
