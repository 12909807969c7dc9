/*
 * On confirm, collects the items whose flag is set in the shared CustomService.mutiSelect array
 * and posts them to the given handler under the given message code.
 */
package com.ez08.support.cs;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.Vector;

/**
 * 按确认按钮时候的动作
 */
class  MultiSelectConfirmListener implements DialogInterface.OnClickListener{
	final private String[] items;
	final private Handler handler;
	final private int messageWhat;
	MultiSelectConfirmListener(String[] _items,Handler handler,int _messageWhat){
		this.items=_items;
		this.handler=handler;
		this.messageWhat=_messageWhat;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Vector v=new Vector();
		//筛选出选择了的进行处理
		for(int i=0;i<items.length;i++){
			if(CustomService.mutiSelect[i]){
				v.add(items[i]);
			}
		}
		
		// With nothing checked the message carries null rather than an empty array, and
		// FileSelectHandler handles that as an empty choice.
		String[] selectedItems=null;
		if(v.size()>0){
			selectedItems=new String[v.size()];
			v.copyInto(selectedItems);
		}
		handler.obtainMessage(messageWhat, selectedItems).sendToTarget();
	}
}
