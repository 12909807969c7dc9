/*
 * Confirm handler for the name dialog: it stores the typed name in detail.orderName, and when that
 * name is non-empty it closes the dialog, builds an order with HelpDetail.buildOrder and submits
 * it as service 600 through detail.handler.
 */
package com.ez08.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;

/**
 * 输入姓名对话框的确定按钮点击事件处理器
 *
 */
final class HelpDetailNameConfirmListener implements View.OnClickListener {
	
	final HelpDetail detail;
	private final TextView nameView;
	/**
	 * Set to 0 in the constructor and passed to buildOrder as its third argument.
	 */
	private final int type;
	
	HelpDetailNameConfirmListener(HelpDetail detail, TextView nameView) {
		this.detail = detail;
		this.nameView = nameView;
		this.type = 0;
	}
	
	@Override
	public final void onClick(View v) {
		detail.orderName = nameView.getText().toString();
		// An empty name leaves the dialog open and shows a prompt instead.
		if(TextUtils.isEmpty(detail.orderName)) {
			EzApp.showToast("请输入您的姓名!");
		} else {
			if (detail.dialog != null) {
				detail.dialog.dismiss();
			}
			
			detail.order = HelpDetail.buildOrder(detail, detail.peer, type);
			RequestSender.submitOrder(detail.handler, 600, detail.order);
		}
	}

}
