/*
 * ScrollView whose intercept also needs the gesture detector's approval. Because &&
 * short-circuits, the detector only sees events the ScrollView itself would intercept.
 * canIntercept is set back to true on every ACTION_UP.
 */
package com.support.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	boolean canIntercept = true;
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(MyScrollView.this));

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canIntercept = true;
		}
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
