/*
 * Deletes the stored messages of the contact captured when the dialog opened. It then reloads the
 * conversation list so the removed entry disappears.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.cs.CustomService;

final class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageListItemLongClickListener owner;
	private final String personCid;

	MessageDeleteConfirmListener(MessageListItemLongClickListener anOwner, String aPersonCid) {
		owner = anOwner;
		personCid = aPersonCid;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CustomService.deleteMessageOfCid(personCid);
		owner.list.loadConversations();
	}
}
