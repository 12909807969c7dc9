/*
 * Closes the delete-history confirmation by cancelling the dialog, leaving the stored messages
 * untouched.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

/**
 * 删除确认时点击取消按钮后的逻辑
 */
final class CancelClickListener implements DialogInterface.OnClickListener{
	
	final CSTalkButtonClickListener buttonListener;
	
	CancelClickListener(CSTalkButtonClickListener buttonListener){
		this.buttonListener = buttonListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
