/*
 * Cancel button of the avatar source dialog; it only dismisses the dialog and leaves the photo
 * untouched.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class AvatarPickerCancelListener implements DialogInterface.OnClickListener {
	final AvatarPickerDialog owner;

	AvatarPickerCancelListener(AvatarPickerDialog anOwner) {
		owner = anOwner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
