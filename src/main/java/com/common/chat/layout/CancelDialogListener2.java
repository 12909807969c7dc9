package com.common.chat.layout;

import android.content.DialogInterface;

/**
 * Dismisses the delete dialog without changing anything.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener{
	
	final FriendItemLongClickListener parent;
	
	CancelDialogListener2(FriendItemLongClickListener parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
