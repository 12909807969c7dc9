/*
 * Claims scroll gestures that are at least as vertical as horizontal. Distances x 3, y -5 return
 * true; x 6, y 2 return false.
 */
package com.ez08.top_toolbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class VerticalScrollGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final RTPullListView listView;

	VerticalScrollGestureListener(RTPullListView rtpulllistview){
		listView = rtpulllistview;
	}
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (Math.abs(distanceY) >= Math.abs(distanceX)) {

			return true;
		}
		return false;
	}
}
