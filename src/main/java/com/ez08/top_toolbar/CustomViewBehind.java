/*
 * Holds the two menu frames under the content layer, one aligned left and one right, and makes
 * both as wide as the screen less behindOffset. CustomViewAbove switches their visibility as it
 * scrolls, and setChildrenEnabled decides whether touches reach the menus or are consumed here.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧栏所在的底层：主菜单与右侧菜单各占屏宽减去 behindOffset 的宽度。
 */
final class CustomViewBehind extends FrameLayout {
	final FrameLayout menuFrame;
	final FrameLayout secondaryFrame;
	int behindOffset;
	private boolean childrenEnabled = true;

	CustomViewBehind(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	static void setContent(FrameLayout frame, View content) {
		// Replaces whatever the frame held; a null content just leaves it empty.
		frame.removeAllViews();
		if (content != null) {
			frame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** 侧栏滑动或收起时不接收点击 */
	void setChildrenEnabled(boolean enabled) {
		childrenEnabled = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widths are set before super.onMeasure, so the frames are measured at the new size; a
		// view 720 wide with offset 90 gives 630 for each.
		int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		menuFrame.getLayoutParams().width = menuWidth;
		secondaryFrame.getLayoutParams().width = menuWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, every touch is intercepted and consumed here, so the menus' children
		// never see it.
		return !childrenEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !childrenEnabled;
	}
}
