/*
 * View pager that intercepts every move and otherwise hands the event to its first child. It
 * treats a short, nearly still touch as a tap, which calls clearPending on the attached list view.
 * pageItems and listView must be assigned before the first tap.
 */
package com.support.framework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MyViewPager extends ViewPager {

  RTPullListView listView;
  List pageItems;

  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {

    if (e.getAction()==MotionEvent.ACTION_MOVE){
      return true;
    }

    if (getChildCount() > 0) {
      View v = getChildAt(0);
      return v.onTouchEvent(e);
    }

    return true;

  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Asking the parent not to intercept keeps the drag inside this pager.
    if(e.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    switch(e.getAction()) {
      case MotionEvent.ACTION_DOWN : {
        downTime = System.currentTimeMillis();
        downX = (int) e.getX();
        break;
      }
      case MotionEvent.ACTION_UP : {
        upX = (int) e.getX();
        lastUpTime = System.currentTimeMillis();
        //位移小且时间短，视为点击
        if(Math.abs(upX - downX) < 20 && (lastUpTime - downTime) < 200L) {
          int current = getCurrentItem();
          if(current < pageItems.size()) {
            pageItems.get(current);
            listView.clearPending();
          }
        }
        break;
      }
    }
    return super.onTouchEvent(e);
  }

  int upX, downX;
  long lastUpTime, downTime;
}
