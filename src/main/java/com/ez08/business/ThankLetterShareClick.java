/*
 * On click, shares the detail screen's share text through the common share helper; nothing happens
 * while that text is null.
 */
package com.ez08.business;

import android.view.View;

import com.support.tools.CommonUtility;

/**
 * 感谢信详情-分享
 */
final class ThankLetterShareClick implements View.OnClickListener {

    private final ThankLetterDetail detail;

    ThankLetterShareClick(ThankLetterDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.shareText != null) {
            CommonUtility.performShare(detail.shareText);
        }
    }
}
