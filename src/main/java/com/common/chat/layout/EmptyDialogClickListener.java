/*
 * Click listener that does nothing for any button, so a dialog using it closes with no other
 * effect.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final MyFriendDetail detail;

	EmptyDialogClickListener(MyFriendDetail aDetail) {
		detail = aDetail;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
