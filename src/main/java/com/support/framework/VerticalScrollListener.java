/*
 * Gesture listener that RTPullListView uses to tell vertical scrolls from horizontal ones.
 * onScroll returns true when the vertical step is at least the horizontal one, so a tie, such as 3
 * px each way, counts as vertical.
 */
package com.support.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {

  final RTPullListView listView;
  VerticalScrollListener(RTPullListView listView) {
    this.listView = listView;
  }

  //垂直相对距离大于水平相对距离，视为Y向的滚动
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    return (Math.abs(distanceY) >= Math.abs(distanceX));
  }
}
