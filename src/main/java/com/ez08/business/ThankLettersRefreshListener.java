/*
 * On dismiss, requests 15 thank letters with no starting id and request code 1200.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

/**
 * 感谢信列表-刷新事件
 */
final class ThankLettersRefreshListener implements Dismissable {

    private final ThankLetters letters;

    ThankLettersRefreshListener(ThankLetters letters) {
        this.letters = letters;
    }

    @Override
    public void dismiss() {
        RequestSender.requestWdgxList(letters.handler, 1200, null, 15);
    }
}
