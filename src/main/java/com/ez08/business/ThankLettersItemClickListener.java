/*
 * Opens the thank-letter detail layout for a tapped row, passing the entity read from the list
 * view at that position.
 */
package com.ez08.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.entity.ThankLetterEntity;
import com.ez08.support.EzApp;

/**
 * 感谢信列表-点击事件
 */
final class ThankLettersItemClickListener implements AdapterView.OnItemClickListener {

    private final ThankLetters letters;

    ThankLettersItemClickListener(ThankLetters letters) {
        this.letters = letters;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ThankLetterEntity entity = (ThankLetterEntity) letters.listView
                .getItemAtPosition(position);

        Intent intent = new Intent("ez08.show.set.layout");
        intent.putExtra("layout", "lt_thankletter_detail.xml");
        // The entity is passed as the letter extra for the detail layout to read.
        intent.putExtra("letter", entity);
        EzApp.showIntentD(intent);
    }
}
