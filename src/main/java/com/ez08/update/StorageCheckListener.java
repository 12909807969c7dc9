/*
 * On click, starts the owner's download when its file exists; otherwise it shows a storage warning
 * toast and closes the dialog if there is one.
 */
package com.ez08.update;

import android.view.View;

import com.ez08.support.EzApp;

final class StorageCheckListener implements android.view.View.OnClickListener {
	final UpdateTask owner;
	
	StorageCheckListener(UpdateTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {		
		if(!owner.file.exists()) {	
			EzApp.showToast("请检查您的sd卡或内部存储是否可用!");
			if(owner.dialog != null) owner.dialog.dismiss();
		} else
			owner.download();
	}
}
