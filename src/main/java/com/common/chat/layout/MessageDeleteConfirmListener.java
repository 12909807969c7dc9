package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.cs.CustomService;

final class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageListItemLongClickListener owner;
	private final String target;

	MessageDeleteConfirmListener(MessageListItemLongClickListener anOwner, String aTarget) {
		owner = anOwner;
		target = aTarget;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CustomService.deleteMessageOfCid(target);
		// Reloads the list so the deleted conversation disappears.
		owner.list.loadConversations();
	}
}
