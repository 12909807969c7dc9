/*
 * Handles the reply to the profile save request, code 8002. On success it stores the photo locally
 * under the returned imageid, saves the returned config and goes back. On failure it shows the
 * reply's message as a prompt.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;

final class UserInfoEditHandler extends Handler {
	final MySettingUserInfoEdit edit;

	UserInfoEditHandler(MySettingUserInfoEdit aEdit) {
		edit = aEdit;
	}

	public final void handleMessage(Message msg) {
		Intent intent = EzNetRequest.getIntentFromMsg(msg);
		if (intent != null) {
			boolean result = intent.getBooleanExtra("result", true);
			switch (msg.what) {
				case 8002: {
					if (result) {
						// The photo is cached only when a photo is set and the reply carries an
						// imageid; otherwise the local image store is left alone.
						if (edit.photoBitmap != null && intent.getStringExtra("imageid") != null) {
							String imageId = intent.getStringExtra("imageid");
							MySettingUserInfoEdit aEdit = edit;
							UserImageManager.save(imageId, MySettingUserInfoEdit.toPngBytes(edit.photoBitmap));
						}
						UserInfo.setCfgBundle(intent.getExtras());
						EzApp.showIntentD(new Intent("ez08.show.goback"));
					} else {
						EzApp.showPrompt(intent.getStringExtra("msg"));
					}
					break;
				}
			}
		}
	}
}
