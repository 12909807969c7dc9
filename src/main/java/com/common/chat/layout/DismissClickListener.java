/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

/**
 * 关闭对话框时的点击处理逻辑
 */
final class DismissClickListener implements DialogInterface.OnClickListener{
	
	final CSTalkLayout csTalkLayout;
	
	DismissClickListener(CSTalkLayout csTalkLayout){
		this.csTalkLayout = csTalkLayout;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
