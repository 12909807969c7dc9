/*
 * Closes the detail screen's dialog on click, reading the field at click time, and does nothing
 * while it is null.
 */
package com.ez08.business;

import android.view.View;

/**
 * 美捐详情-取消按钮
 */
final class RibutionDetailDismissClick implements View.OnClickListener {
    private final RibutionDetail detail;

    RibutionDetailDismissClick(RibutionDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.dialog != null) {
            detail.dialog.dismiss();
        }
    }
}
