/*
 * Validates the name and amount typed into the detail dialog. It then stores them on the detail
 * screen, closes the dialog, builds an order from the detail and its entity, and submits it with
 * request code 901.
 */
package com.ez08.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;

/**
 * 美捐详情-提交按钮
 */
final class RibutionDetailSubmitClick implements View.OnClickListener {

    private final RibutionDetail detail;
    private final TextView nameView;
    private final TextView amountView;
    /**
     * Fixed at zero and passed as the order type.
     */
    private final int typeId;
    

    RibutionDetailSubmitClick(RibutionDetail detail, TextView nameView, TextView amountView) {
        this.detail = detail;
        this.nameView = nameView;
        this.amountView = amountView;

        typeId = 0;

    }

	@Override
	public void onClick(View v) {
		// The typed name is kept in the detail's title field, even when validation then fails.
		detail.title = nameView.getText().toString();
		String amountStr = amountView.getText().toString();

		if (TextUtils.isEmpty(detail.title)) {
			EzApp.showToast("请输入您的姓名!");
		} else if (TextUtils.isEmpty(amountStr)) {
			EzApp.showToast("请输入您的捐赠金额!");
		} else {
			// A non-numeric or overflowing amount is refused with a toast.
			try {
				detail.amount = Integer.parseInt(amountStr);
			} catch (NumberFormatException e) {
				EzApp.showToast("请输入正确的捐赠金额!");
				return;
			}
			// Reached only with a parsed amount, so a bad amount leaves the dialog open for
			// correction.
			if (detail.dialog != null) {
				detail.dialog.dismiss();
			}
			detail.order = RibutionDetail.createOrder(detail, detail.ribution, typeId);
			RequestSender.submitOrder(detail.handler, 901, detail.order);

		}
	}

}
