/*
 * Handles taps on the emotion grid: it reads the tapped map's "emotion" resource id from
 * grid.emotions and passes the position and id to grid.insertEmotion. An id of 0 is ignored.
 */
package com.support.framework;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EmotionItemClickListener implements AdapterView.OnItemClickListener {
	final Emotion_GridView grid;
	
	EmotionItemClickListener(Emotion_GridView grid) {
		super();
		this.grid = grid;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Integer> map = (HashMap<String, Integer>) grid.emotions.get(position);
		int emotion = map.get("emotion");
		System.out.println("///position:"+emotion);
		if(emotion != 0){
			//执行添加表情的事件
			grid.insertEmotion(position, emotion);
		}
	}
}
