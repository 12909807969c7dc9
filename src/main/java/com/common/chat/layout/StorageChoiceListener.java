/*
 * Handles the image-source choice: the dialog is dismissed first, then item 0 opens the camera
 * when external storage is mounted and item 1 opens the image picker.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.os.Environment;

/**
 * 选择拍照获取图像或从本地获取图像时的逻辑
 */
final class StorageChoiceListener implements DialogInterface.OnClickListener{
	
	final CSTalkLayout csTalkLayout;
	
	StorageChoiceListener(CSTalkLayout csTalkLayout){
		this.csTalkLayout = csTalkLayout;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch(which){
		case 0:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				CSTalkLayout.startCamera();
			break;
		case 1:
			CSTalkLayout.pickImage();
			break;
		}
	}

}
