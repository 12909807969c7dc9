package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.OnRefreshListener;

/**
 * 感谢信列表-刷新事件
 */
final class ThankLettersRefreshListener implements OnRefreshListener {

    private final ThankLetters letters;

    ThankLettersRefreshListener(ThankLetters letters) {
        this.letters = letters;
    }

    @Override
    public void onRefresh() {
        // A null anchor with code 1200 asks for the first 15 letters.
        RequestSender.requestWdgxList(letters.handler, 1200, null, 15);
    }
}
