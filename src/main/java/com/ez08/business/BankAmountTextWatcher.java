/*
 * Limits the confirm screen's amount field to seven characters and shows the formatted amount in
 * its description view as the user types.
 */
package com.ez08.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;

/**
 * 确认订单文本变化事件
 */
final class BankAmountTextWatcher implements TextWatcher {

    private final BankConfirm confirm;

    BankAmountTextWatcher(BankConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field leaves the description text as it was.
        if (s == null || s.length() <= 0) {
            return;
        }
        String text = s.toString();
        if (text.length() <= 7) {
            Integer amount = Integer.parseInt(text);
            confirm.numberDesText.setText(CommonUtility.valuesToString(amount.doubleValue()));
        } else {
            // setText fires this watcher again, so the description is refreshed from the truncated
            // seven-character text; the cursor is then moved to the end.
            confirm.numberEdit.setText(s.subSequence(0, 7));
            confirm.numberEdit.setSelection(confirm.numberEdit.length());
            EzApp.showToast("用户最多输入7位数字");

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
