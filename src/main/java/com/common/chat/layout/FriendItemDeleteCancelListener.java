/*
 * Negative-button handler of the delete-friend dialog; it only cancels the dialog and leaves the
 * friend untouched.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class FriendItemDeleteCancelListener implements DialogInterface.OnClickListener{
	
	final FriendItemLongClickListener parent;
	
	FriendItemDeleteCancelListener(FriendItemLongClickListener parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
