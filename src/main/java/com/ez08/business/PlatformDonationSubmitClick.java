/*
 * Reads the donor name and amount from two text views. Once both are filled, it stores them on the
 * donation screen, closes its dialog, builds an order and submits it with request code 1101.
 */
package com.ez08.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;

/**
 * 捐赠-提交按钮
 */
final class PlatformDonationSubmitClick implements View.OnClickListener {

    private final PlatformDonation donation;
    private final TextView         nameView;
    private final TextView         amountView;
    /**
     * Both are fixed at zero in the constructor and passed to order creation.
     */
    private final int              typeId, subTypeId;

    PlatformDonationSubmitClick(PlatformDonation donation, TextView nameView, TextView amountView) {
        this.donation = donation;
        this.nameView = nameView;
        this.amountView = amountView;

        typeId = 0;
        subTypeId = 0;

    }

    @Override
    public void onClick(View v) {
        // The name is stored on the donation even when validation then fails.
        donation.donorName = nameView.getText().toString();
        String donorAmount = amountView.getText().toString();

        if (TextUtils.isEmpty(donation.donorName)) {
            EzApp.showToast("请输入您的姓名!");
        } else if (TextUtils.isEmpty(donorAmount)) {
            EzApp.showToast("请输入您的捐赠金额!");
        } else {
            // Amount and name are stored before createOrder, which is given the donation object
            // itself.
            donation.amount = Integer.parseInt(donorAmount);
            if (donation.dialog != null) {
                donation.dialog.dismiss();
            }

            donation.order = PlatformDonation.createOrder(donation, typeId, subTypeId);
            RequestSender.submitOrder(donation.handler, 1101, donation.order);

        }
    }
}
