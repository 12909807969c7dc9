/*
 * Negative button of the friend delete dialog; cancelling removes no row and sends no request.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class FriendDeleteCancelListener implements DialogInterface.OnClickListener {
	final SearchResultLongClickListener owner;

	FriendDeleteCancelListener(SearchResultLongClickListener aOwner) {
		owner = aOwner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
