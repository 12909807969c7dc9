/*
 * Content layer of the sliding menu. It scrolls itself sideways to uncover the menu frames of
 * behindView, either under a drag or through an animated setState. scrollFor turns a state into an
 * offset according to mode, and scrollTo keeps the menu frames' visibility and fade in step with
 * that offset. Each listener in stateListeners is told the state when a scroll settles. behindView
 * must be set before the first scrollTo or touch, because both read its offset and its frames.
 */
package com.ez08.top_toolbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容层：向右滑出主菜单，向左滑出右侧菜单。状态 0=主菜单打开，1=显示内容，2=右侧菜单打开。
 */
final class CustomViewAbove extends FrameLayout {
	CustomViewBehind behindView;
	final List<ScrollStateListener> stateListeners = new ArrayList<ScrollStateListener>();
	ViewPager viewPager;
	int state = 1;
	int mode;
	boolean touchEnabled;
	boolean fadeEnabled;
	int shadowWidth;
	private final Paint shadowPaint = new Paint();
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging;
	private ValueAnimator animator;

	CustomViewAbove(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		stateListeners.add(new ViewAboveScrollListener(this));
		setWillNotDraw(false);
	}

	/**
	 * The width of an open menu: a view 720 wide with behindOffset 90 gives 630; the result is
	 * never negative.
	 */
	int menuWidth() {
		return Math.max(0, getWidth() - behindView.behindOffset);
	}

	/** 主菜单在左侧，但只有右侧菜单（mode 1）时它在右侧 */
	int scrollFor(int target) {
		// With a menu width of 630 in mode 2, state 0 gives -630, state 1 gives 0 and state 2
		// gives 630.
		if (target == 1) return 0;
		boolean right = target == 2 || mode == 1;
		return right ? menuWidth() : -menuWidth();
	}

	void setState(int target, boolean animate) {
		// Cancelling first stops an older animation from moving the view away from the new target.
		if (animator != null) animator.cancel();
		state = target;
		int to = scrollFor(target);
		// A view with no width yet cannot animate, so it jumps to the target and the listeners are
		// told at once.
		if (!animate || getWidth() == 0) {
			scrollTo(to, 0);
			settled();
			return;
		}
		animator = ValueAnimator.ofInt(getScrollX(), to);
		animator.setInterpolator(new EaseOutQuartInterpolator());
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				scrollTo((Integer) a.getAnimatedValue(), 0);
				// Listeners fire on the frame whose fraction reaches 1.
				if (a.getAnimatedFraction() >= 1f) settled();
			}
		});
		animator.start();
	}

	private void settled() {
		for (ScrollStateListener l : stateListeners) l.onScrollStateChanged(state);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// The main frame shows for a negative offset, or for a positive one in mode 1; the
		// secondary frame shows only for a positive offset in mode 2.
		behindView.menuFrame.setVisibility(x != 0 && (x < 0) == (mode != 1) ? VISIBLE : INVISIBLE);
		behindView.secondaryFrame.setVisibility(x > 0 && mode == 2 ? VISIBLE : INVISIBLE);
		if (fadeEnabled && getWidth() > 0) {
			// Alpha runs from 0.65 when closed to 1 when fully open; an offset of -315 with a menu
			// width of 630 gives 0.825.
			behindView.setAlpha(0.65f + 0.35f * Math.abs(x) / Math.max(1, menuWidth()));
		}
	}

	/** 菜单打开时总可拖回；拖出菜单只在 ViewPager 位于首页（主菜单）或末页（右侧菜单）时开始 */
	private boolean canDrag(float dx) {
		if (state != 1) return true;
		if (!touchEnabled || SlidingMenu.noMenu) return false;
		boolean toMenu = dx > 0;
		if (viewPager != null && viewPager.getAdapter() != null) {
			int item = viewPager.getCurrentItem();
			if (toMenu && item != 0) return false;
			if (!toMenu && item != viewPager.getAdapter().getCount() - 1) return false;
		}
		// A rightward drag is allowed unless mode is 1, and a leftward drag unless mode is 0,
		// matching the sides that have a menu.
		return toMenu ? mode != 1 : mode != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// With a menu open, a touch on the still visible part of the content is taken here, so
			// it can close or drag the menu; a touch on the menu passes down.
			return state != 1 && ev.getX() >= -getScrollX() && ev.getX() <= getWidth() - getScrollX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag starts only after a mostly horizontal move past the touch slop, so vertical
			// scrolling and taps still reach the children.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canDrag(dx)) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 菜单打开时，落在菜单上的触摸交给底层
			return state == 1 || (ev.getX() >= -getScrollX() && ev.getX() <= getWidth() - getScrollX());
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right lowers scrollX; the result is clamped to the sides that have
			// a menu, so mode 0 allows only -menuWidth to 0.
			int x = getScrollX() - (int) (ev.getX() - lastX);
			int w = menuWidth();
			int min = mode == 1 ? 0 : -w, max = mode == 0 ? 0 : w;
			scrollTo(Math.max(min, Math.min(max, x)), 0);
			lastX = ev.getX();
			dragging = true;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int scroll = getScrollX();
			int target = 1;
			// Releasing past half the menu width opens the side that was uncovered; with a menu
			// width of 630, a scroll of -400 opens state 0, while a shorter drag or a plain tap
			// returns to content.
			if (dragging && Math.abs(scroll) > menuWidth() / 2) {
				target = scroll > 0 ? (mode == 1 ? 0 : 2) : 0;
			}
			setState(target, true);
			dragging = false;
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow is a translucent strip just outside the content's edge, on the side of the
		// menu being shown.
		if (shadowWidth > 0 && getScrollX() != 0) {
			shadowPaint.setColor(Color.argb(60, 0, 0, 0));
			int left = getScrollX() < 0 ? -shadowWidth : getWidth();
			canvas.drawRect(left, 0, left + shadowWidth, getHeight(), shadowPaint);
		}
	}
}
