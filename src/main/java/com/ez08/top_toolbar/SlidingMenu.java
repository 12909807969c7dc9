/*
 * Public face of the sliding menu. It stacks a CustomViewBehind under a CustomViewAbove, links the
 * two, and sends settings and open or close calls to the content layer's state (0 menu, 1 content,
 * 2 right menu). Mode, touch, fade and shadow settings go to the content layer at once, but the
 * behind offset is held here until applySettings, which also snaps to the current state. A size
 * change re-snaps after layout, and the state is kept across instance saving through SavedState.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：内容层（CustomViewAbove）盖在菜单层（CustomViewBehind）之上。
 * mode 0=只有左侧菜单，1=只有右侧菜单，2=左右都有。
 */
public class SlidingMenu extends RelativeLayout {
	/** 没有可用的侧栏：不响应拖动 */
	public static boolean noMenu;
	OnOpenListener openListener;
	OnCloseListener closeListener;
	final CustomViewAbove viewAbove;
	final CustomViewBehind viewBehind;
	private int behindOffset;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewBehind = new CustomViewBehind(context);
		viewAbove = new CustomViewAbove(context);
		// Must be set before the scrollTo below, which reads the behind view's frames.
		viewAbove.behindView = viewBehind;
		viewAbove.stateListeners.add(new MenuScrollStateListener(this));
		// Added first, so the content layer added next draws above it and gets touches first.
		addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hides both menu frames from the start.
		viewAbove.scrollTo(0, 0);
	}

	public void setMenu(View menu) {
		CustomViewBehind.setContent(viewBehind.menuFrame, menu);
	}

	public void setSecondaryMenu(View menu) {
		CustomViewBehind.setContent(viewBehind.secondaryFrame, menu);
	}

	public void setMode(int mode) {
		viewAbove.mode = mode;
	}

	/** 菜单打开后内容层仍露出的宽度（像素） */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void useDefaultBehindOffset() {
		// 60 dp in pixels, which is 180 on a screen with density 3.
		behindOffset = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void initTouchMode() {
		viewAbove.touchEnabled = true;
	}

	public void initFade() {
		viewAbove.fadeEnabled = true;
	}

	public void initShadow() {
		viewAbove.shadowWidth = 1;
	}

	public void setShadowWidth(int width) {
		viewAbove.shadowWidth = width;
	}

	public void applySettings() {
		viewBehind.behindOffset = behindOffset;
		viewBehind.requestLayout();
		// Re-applies the current state without animation, so the offset matches the new menu
		// width.
		viewAbove.setState(viewAbove.state, false);
	}

	public void setViewPager(ViewPager pager) {
		viewAbove.viewPager = pager;
	}

	/** 把布局现有的子视图移入内容层，再把菜单放进布局 */
	public void attachToLayout(ViewGroup layout) {
		// Always takes index 0, so removing a child never shifts the loop, and the children keep
		// their order in the content layer.
		while (layout.getChildCount() > 0) {
			View child = layout.getChildAt(0);
			layout.removeViewAt(0);
			viewAbove.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		layout.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return viewAbove.state == 0;
	}

	public boolean isSecondaryMenuShowing() {
		return viewAbove.state == 2;
	}

	public void showMenu() {
		openMenu(true);
	}

	public void hideMenu() {
		showContent(true);
	}

	public void showSecondaryMenu() {
		openSecondaryMenu(true);
	}

	public void hideSecondaryMenu() {
		showContent(true);
	}

	public void openMenu(boolean animate) {
		viewAbove.setState(0, animate);
	}

	/** 只有 mode 2 有右侧菜单 */
	public void openSecondaryMenu(boolean animate) {
		if (viewAbove.mode == 2) viewAbove.setState(2, animate);
	}

	public void showContent(boolean animate) {
		viewAbove.setState(1, animate);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so it runs after the new size is laid out, which lets menuWidth use the new
		// width.
		post(new Runnable() {
			@Override
			public void run() {
				viewAbove.setState(viewAbove.state, false);
			}
		});
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), viewAbove.state);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restored without animation to the saved state, 0, 1 or 2.
		viewAbove.setState(saved.menuState, false);
	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		final int menuState;

		SavedState(Parcelable superState, int menuState) {
			super(superState);
			this.menuState = menuState;
		}

		SavedState(Parcel in) {
			super(in);
			menuState = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written after the superclass state, in the same order the Parcel constructor reads
			// it.
			out.writeInt(menuState);
		}
	}
}
