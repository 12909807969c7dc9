/*
 * Closes HelpDetail's current dialog when the bound view is clicked, and does nothing if no dialog
 * is set.
 */
package com.ez08.business;

import android.view.View;

/**
 * 对话框取消按钮，点击后关闭当前的订单姓名对话框
 *
 */
final class HelpDetailDismissListener implements View.OnClickListener {
	
	final HelpDetail detail;

	HelpDetailDismissListener(HelpDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		if (detail.dialog != null) {
			detail.dialog.dismiss();
		}
	}

}
