/*
 * Puts the tapped emotion into the grid's text view, passing its list position, which becomes its
 * [n] code, and its drawable id; an entry whose id is 0 is skipped.
 */
package com.common.chat.framework;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EmotionItemClickListener implements AdapterView.OnItemClickListener {
	final Emotion_GridView grid;
	
	EmotionItemClickListener(Emotion_GridView grid) {
		this.grid = grid;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			int dr = (Integer) ((HashMap)grid.emotions.get(position)).get("emotion");
			System.out.println("///position:"+dr);
			if(dr != 0)
				grid.insertEmotion(position, dr);
	}
}
