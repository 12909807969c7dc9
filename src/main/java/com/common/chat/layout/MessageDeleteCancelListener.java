/*
 * Negative button of the conversation delete dialog; cancelling leaves the stored messages and the
 * list as they are.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class MessageDeleteCancelListener implements DialogInterface.OnClickListener {
	final MessageListItemLongClickListener owner;

	MessageDeleteCancelListener(MessageListItemLongClickListener anOwner) {
		owner = anOwner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
