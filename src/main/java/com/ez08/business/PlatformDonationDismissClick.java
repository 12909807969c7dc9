/*
 * Closes the donation screen's dialog, reading the field at click time; a null dialog is skipped.
 */
package com.ez08.business;

import android.view.View;

/**
 * 捐赠-取消按钮
 */
final class PlatformDonationDismissClick implements View.OnClickListener {

    private final PlatformDonation donation;

    PlatformDonationDismissClick(PlatformDonation donation) {
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        if (donation.dialog != null) {
            donation.dialog.dismiss();
        }
    }
}
