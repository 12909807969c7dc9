/*
 * Grid of emoji images that writes the chosen emoji into an EditText. On attach it builds the
 * adapter from consecutive drawable ids and registers the "[n]" text codes in
 * BitmapUtils.emotionIds, and clicks go to EmotionItemClickListener. insertEmotion appends a code
 * and covers it with an image span. setInputView must be called before insertEmotion.
 */
package com.support.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.GridView;

import com.res.DrawableIds;
import com.support.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情列表显示类
 * 
 * 
 */
public class Emotion_GridView extends GridView {

	List emotions = new ArrayList();
	EditText inputView;
	Context context;

	public Emotion_GridView(Context context) {
		super(context);
		this.context = context;
	}

	public Emotion_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 插入表情到输入框中
	 * 
	 * @param emotionContent
	 *            表情序号
	 * @param imageId
	 *            表情图片的id
	 */
	public final void insertEmotion(int emotionContent, int imageId) {
		// A null text is replaced by a single space, which then stays ahead of the inserted code.
		if (inputView.getText() == null) {
			inputView.setText(" ");
		}
		// The code is appended to the current text and the span covers only the code: text "hi"
		// with code 5 gives "hi[5]" with the image over characters 2 to 5.
		SpannableString ss = new SpannableString(inputView.getText().toString()
				+ "[" + emotionContent + "]");
		Drawable d = getResources().getDrawable(imageId);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(
				span,
				inputView.getText().length(),
				(inputView.getText().length() + ("[" + emotionContent + "]")
						.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		inputView.setText(ss);
		// Puts the cursor after the new image.
		inputView.setSelection(inputView.getText().length());
	}

	public final void setInputView(EditText editText) {
		inputView = editText;
	}
	@Override
	protected void onAttachedToWindow() {

		// Each attach refills the list with 24 entries, consecutive drawable ids from emotionFirst.
		// It also registers "[i]" to the same id in BitmapUtils.emotionIds, so text codes 0 to 23
		// map to those images. In edit mode nothing is added.
		if (!isInEditMode()) {
			emotions.clear();
			for (int i = 0; i < 24; i++) {
				HashMap map = new HashMap();
				map.put("emotion",  DrawableIds.emotionFirst+ i);
				emotions.add(map);
				BitmapUtils.emotionIds.put("[" + i + "]",  DrawableIds.emotionFirst+ i);
			}
			setAdapter(new EmotionAdapter(Emotion_GridView.this, emotions));
			setOnItemClickListener(new EmotionItemClickListener(
					Emotion_GridView.this));
			super.onAttachedToWindow();
		}
	}

}
