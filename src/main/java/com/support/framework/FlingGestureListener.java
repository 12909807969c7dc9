/*
 * Gesture listener for a CommonPullListView that reports a scroll as handled only when it is at
 * least as vertical as it is horizontal.
 */
package com.support.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CommonPullListView listView;
	
	FlingGestureListener(CommonPullListView listView){
		this.listView = listView;
	}
	
    /**
     * Ties count as vertical: distanceY 5 with distanceX -5 returns true.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        // true for mostly vertical scrolling
        if(Math.abs(distanceY)>=Math.abs(distanceX))
            return true; 
        else
            return false;
    }
}
