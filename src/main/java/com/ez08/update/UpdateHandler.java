/*
 * Applies download events on the handler's thread: message 10000 copies owner.progress into the
 * progress bar, and 10001 closes the dialog and finishes the task.
 */
package com.ez08.update;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	final UpdateTask owner;
	
	UpdateHandler(UpdateTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 10000:
			if(owner.progressBar != null) owner.progressBar.setProgress(owner.progress);
			break;
		// finish is called even when no dialog exists; other message codes are ignored.
		case 10001: if(owner.dialog != null) owner.dialog.dismiss(); owner.finish(); break;
		default:break;
		}	
	}
}
