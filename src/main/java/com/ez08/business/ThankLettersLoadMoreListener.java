/*
 * Requests the next 15 thank letters after the id of the last loaded one, with request code 1201.
 */
package com.ez08.business;

import com.ez08.entity.ThankLetterEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

/**
 * 感谢信列表-加载更多
 */
final class ThankLettersLoadMoreListener implements Refreshable {

    private final ThankLetters letters;

    ThankLettersLoadMoreListener(ThankLetters letters) {
        this.letters = letters;
    }

    @Override
    public void refresh() {
        // With no letters there is no last id, so load-more does nothing until the refresh request
        // fills the list.
        if (ThankLetters.letters.isEmpty()) {
            return;
        }
        ThankLetterEntity entity = (ThankLetterEntity) ThankLetters.letters.get(ThankLetters.letters.size() - 1);
        RequestSender.requestWdgxList(letters.handler, 1201, entity.getId(), 15);
    }
}
