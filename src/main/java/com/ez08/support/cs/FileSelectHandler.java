/*
 * Handles message 22, whose obj is expected to be a String array of chosen items. Exactly one item
 * is sent through CustomService using its static SEND_FILE settings; otherwise the no-expert
 * dialog is shown.
 */
package com.ez08.support.cs;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 处理选择结果的消息
 *
 */
class FileSelectHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch( msg.what ){
		// 选中了接收文件的对象
		case 22:
			String[] files=(String[])msg.obj;
			msg.obj=null;
			// A null array (nothing chosen) and several items both take the else branch.
			if( files!=null&&files.length==1){
				Log.i("CustomService", "选择的数量："+files.length);
				CustomService.sendFileToCid(files[0],CustomService.SEND_FILE_dir,CustomService.SEND_FILE_name,
						CustomService.SEND_FILE_layout,CustomService.SEND_FILE_text,CustomService.SEND_FILE_title);
			}else{
				Log.i("CustomService", "选择为空");
				CustomService.showNoExpertDialog();
			}
		}
	}
}
