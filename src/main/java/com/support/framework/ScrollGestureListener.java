/*
 * Decides on each scroll step whether MyScrollView may intercept. A step with |distanceY| >=
 * |distanceX| keeps canIntercept true, and a more horizontal step sets it false. Once false, this
 * listener never sets it true again.
 */
package com.support.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyScrollView scrollView;

	ScrollGestureListener(MyScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if(this.scrollView.canIntercept){
			if(Math.abs(distanceY)>=Math.abs(distanceX)){
				this.scrollView.canIntercept = true;
			}else{
				this.scrollView.canIntercept = false;
			}
		}
		
		return this.scrollView.canIntercept;
	}
}
