/*
 * Acts on the avatar source choice, dismissing the dialog first for any index. Index 0 starts
 * camera capture, but only when external storage reports mounted; otherwise it shows a failure
 * toast. Index 1 starts picking from the image library.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.os.Environment;

import com.ez08.support.EzApp;

final class AvatarSourceListener implements DialogInterface.OnClickListener {
	final AvatarPickerDialog owner;

	AvatarSourceListener(AvatarPickerDialog anOwner) {
		owner = anOwner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		switch (which) {
			case 0:
				if (Environment.getExternalStorageState().equals("mounted")) {

					MySettingUserInfoEdit aEdit = owner.edit;
					MySettingUserInfoEdit.startCameraCapture();
				} else {
					EzApp.showToast("获取图片数据失败");
				}
				break;
			case 1:
				MySettingUserInfoEdit aEdit = owner.edit;
				MySettingUserInfoEdit.startImagePick();
				break;
		}
	}
}
