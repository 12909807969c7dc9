/*
 * Confirm button of the delete-all-messages dialog that CSViewClickListener builds.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

import com.ez08.support.cs.CustomService;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final CSViewClickListener clickListener;

	DeleteConfirmListener(CSViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	CustomService.deleteMessageOfCid(this.clickListener.csView.peerCid);
    	// Refreshing after the delete makes the list show the emptied store for peerCid.
    	this.clickListener.csView.refreshMessages();
    }
}
