/*
 * Click handler that closes the dialog it was built with; a null dialog makes the click do
 * nothing.
 */
package com.ez08.business;

import android.app.Dialog;
import android.view.View;

final class BankConfirmDialogDismissClick implements View.OnClickListener {

    private final BankConfirm confirm;
    private final Dialog dialog;

    BankConfirmDialogDismissClick(BankConfirm confirm, Dialog dialog) {
        this.confirm = confirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
