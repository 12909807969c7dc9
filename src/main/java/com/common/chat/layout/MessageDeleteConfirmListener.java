package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.EzApp;

final class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageListItemLongClickListener owner;
	private final String target;

	MessageDeleteConfirmListener(MessageListItemLongClickListener anOwner, String aTarget) {
		owner = anOwner;
		target = aTarget;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// LIKE with the raw target as the pattern means % or _ in a target would match other rows
		// too.
		EzApp.db.delete("cs_table", "target LIKE ?", new String[]{target});
		// Reloads the list so the deleted conversation disappears.
		owner.list.loadConversations();
	}
}
