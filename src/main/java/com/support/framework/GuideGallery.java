/*
 * Gallery that turns every fling into a single arrow-key step, so one fling moves one item. A
 * finger moving right gives DPAD_LEFT and any other fling gives DPAD_RIGHT; the key is sent with a
 * null event and the fling is reported as handled.
 */
package com.support.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 
 * 滑动时按方向键切换，每次只移动一项。 <br>
 * 
 */
public class GuideGallery extends Gallery {
	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		int keyCode;
		if (e2.getX() > e1.getX()) { // Fling left
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // Fling right
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		this.onKeyDown(keyCode, null);
		return true;
	}
}
