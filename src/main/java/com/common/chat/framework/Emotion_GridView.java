/*
 * Shows a grid of 24 emotion icons and adds the tapped one to a linked TextView. Each time the
 * view is attached, it rebuilds the shared emotions list, registers every "[i]" code with its
 * drawable id in BitmapUtils.emotionMap, and installs the adapter and click listener. setTextView
 * must be called before any tap, because insertEmotion writes into that text view. The text gets
 * the code as plain characters, with an ImageSpan laid over them.
 */
package com.common.chat.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TextView;

import com.common.chat.ChatDrawables;

import com.support.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Emotion_GridView extends GridView{
	Context context;
	TextView textView;
	List emotions = new ArrayList();
	
	public Emotion_GridView(Context context) {
		super(context);
		this.context = context;
	}

	public Emotion_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public final void insertEmotion(int index, int emotion){
		
		if(textView.getText() == null) textView.setText(" ");
		// Example: with text "hi" and index 3, the new text is "hi[3]" and the span covers
		// characters 2 to 5, so the image covers exactly the code.
		SpannableString ss = new SpannableString(textView.getText().toString()+"["+Integer.toString(index)+"]");
		Drawable d = getResources().getDrawable(emotion);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, textView.getText().length(), 
				textView.getText().length()+("["+Integer.toString(index)+"]").length(), 
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	
	public final void setTextView(TextView t){
		textView = t;
	}
	
	@Override
	protected void onAttachedToWindow(){
        if(isInEditMode()) return;     	
    	emotions.clear();
    	// Entry i uses resource id firstEmotion + i, so the 24 emotion drawables need consecutive
    	// ids, and the [i] codes match grid positions 0 to 23.
    	for (int i = 0; i < 24; i++) {
			Map listItem = new HashMap();
			listItem.put("emotion", ChatDrawables.firstEmotion+i);
			emotions.add(listItem);
			BitmapUtils.emotionMap.put("["+i+"]", ChatDrawables.firstEmotion+i);
		}
    	EmotionGridAdapter simpleAdapter = new EmotionGridAdapter(this, emotions);
    	this.setAdapter(simpleAdapter);
    	this.setOnItemClickListener(new EmotionItemClickListener(this));
    	super.onAttachedToWindow();
    }
}
