/*
 * Drives the avatar change on the user info edit screen. As a Callback, call() opens a two-item
 * source dialog. Its choices go to AvatarSourceListener and its cancel button goes to
 * AvatarPickerCancelListener. As a dialog click listener, which 1 clears the edit screen's photo
 * and which 2 reopens the source dialog; other values only dismiss.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;

import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.support.framework.Callback;

public final class AvatarPickerDialog implements DialogInterface.OnClickListener, Callback {
	final MySettingUserInfoEdit edit;

	public AvatarPickerDialog(MySettingUserInfoEdit anEdit) {
		edit = anEdit;
	}

	private void showImageSourceDialog() {
		EzActivity activity = EzApp.currentActivity;
		// One themed wrapper is used for both the adapter and the builder, so the list rows and
		// the dialog share the light theme.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light);
		String[] sources = new String[]{"拍照", "从图片库选择"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(wrapper, android.R.layout.simple_list_item_1, sources);
		AlertDialog.Builder dialog = new AlertDialog.Builder(wrapper);
		dialog.setTitle("选择头像图片");
		// Checked item -1 starts with nothing selected, so the first tap is the choice.
		dialog.setSingleChoiceItems(adapter, -1, new AvatarSourceListener(this));
		dialog.setNegativeButton("取消", new AvatarPickerCancelListener(this));
		dialog.create().show();
	}

	@Override
	public final void call() {
		showImageSourceDialog();
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		switch (which) {
			case 1: {
				edit.photoView.setPhoto((Bitmap) null);
				break;
			}
			case 2: {
				showImageSourceDialog();
				break;
			}
		}
	}
}
