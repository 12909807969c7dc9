/*
 * Click handler that submits the given order through the confirm screen's handler, tagging the
 * reply with request code 701, then closes the dialog.
 */
package com.ez08.business;

import android.app.Dialog;
import android.view.View;

import com.ez08.entity.OrderEntity;
import com.ez08.message.RequestSender;

/**
 * 确认信息-提交订单
 */
final class BankConfirmOrderClick implements View.OnClickListener {

    private final BankConfirm confirm;
    private final OrderEntity entity;
    private final Dialog dialog;

    BankConfirmOrderClick(BankConfirm confirm, OrderEntity entity, Dialog dialog) {
        this.confirm = confirm;
        this.entity = entity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The order is sent before the dialog is dismissed, so a null dialog still submits.
        RequestSender.submitOrder(confirm.handler, 701, entity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
