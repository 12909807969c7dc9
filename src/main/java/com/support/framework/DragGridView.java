/*
 * Grid of strings that the user can rearrange by dragging. setIntent fills it from the "items"
 * string array, and long clicks go to DragLongClickListener. startDragging clears idle; while idle
 * is false, every touch is intercepted, draw paints dragBitmap under the finger, and moves
 * hit-test the image centre against itemRects, scheduling a swap task 300 ms after a new cell is
 * entered. ACTION_UP shows the dragged view again and recycles the bitmap.
 */
package com.support.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ez08.support.EzViewInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class DragGridView extends GridView implements EzViewInterface {
	/**
	 * True when no drag is in progress; both touch handlers apply drag logic only while it is
	 * false.
	 */
	boolean idle = true;
	Bitmap dragBitmap; // 拖动的 item 图片。
	int originPosition, dropPosition; // 原始位置和拖放的 item 的位置。
	int touchX, touchY; // 触摸点坐标。
	int offsetX, offsetY; // 触摸点与图片边点距离。
	Rect[] itemRects; // 全部item的位置。
	List items; // item列表

	/**
	 * 替换任务。
	 */

	private Timer swapTimer; // 替换计时器
	DragListener swapTask; // 替换任务

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性集合
	 */
	public DragGridView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initListeners();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	// 捕获 item 视图为 Bitmap。
	public static Bitmap captureBitmap(View capturedView) {
		// 设置 View 状态。
		capturedView.clearFocus();
		capturedView.setPressed(false);

		// 创建绘制图像。
		boolean willNotCache = capturedView.willNotCacheDrawing();
		// Caching is forced on with a background of 0 so the capture is transparent; a cache built
		// with another background color is destroyed first so that it is rebuilt.
		capturedView.setWillNotCacheDrawing(false);
		int color = capturedView.getDrawingCacheBackgroundColor();
		capturedView.setDrawingCacheBackgroundColor(0);
		if (color != 0) {
			capturedView.destroyDrawingCache();
		}
		capturedView.buildDrawingCache();
		Bitmap cacheBitmap = capturedView.getDrawingCache();
		// Returns null when no drawing cache could be built.
		if (cacheBitmap == null) {
			return null;
		}

		// 创建图像。
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// 复原 View 状态。
		capturedView.destroyDrawingCache();
		// Restores the view's own cache settings once the result has been taken from the cache.
		capturedView.setWillNotCacheDrawing(willNotCache);
		capturedView.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	/** 页面参数 items 是要排列的条目 */
	@Override
	public void setIntent(Intent intent) {
		String[] names = intent.getStringArrayExtra("items");
		// Wrapped in a new ArrayList because Arrays.asList is fixed-size; a missing extra gives an
		// empty grid.
		items = names == null ? new ArrayList() : new ArrayList(Arrays.asList(names));
		setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
	}

	@Override
	public void setActResult(int reqCode, int result, Intent data) {
	}

	/** 框架以空的KeyEvent询问返回键，交回框架处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The && stops before super, so a null event returns false without reaching GridView.
		return event != null && super.onKeyDown(keyCode, event);
	}

	private void initListeners() {
		setOnItemLongClickListener(new DragLongClickListener(
				DragGridView.this));
	}

	// 进入拖动状态。
	static void startDragging(DragGridView view) {
		view.idle = false;
	}

	// 拖动中，将 drop 位置的 item 平移到拖动 item 的位置。
	static void animateSwap(DragGridView view) {
		// Slides the child at dropPosition toward the dragged view's spot over 300 ms and keeps it
		// there; DragAnimationListener receives both the grid and that child.
		if (!view.idle) {
			View target = view.getChildAt(view.dropPosition);
			TranslateAnimation animation = new TranslateAnimation(0.0F, view.dragView.getLeft() - target.getLeft(),
					0.0F, view.dragView.getTop() - target.getTop());
			animation.setFillAfter(true);
			animation.setDuration(300L);
			target.setAnimation(animation);
			animation.setAnimationListener(new DragAnimationListener(view, target));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 绘制拖动的 item 视图。
		if (dragBitmap != null && !dragBitmap.isRecycled()) {
			// Drawn so that the touch point keeps the offset it had from the item's corner.
			int left = touchX - offsetX;
			int top = touchY - offsetY;
			canvas.drawBitmap(dragBitmap, left, top, null);
		}
	}

	View dragView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 记录点击点坐标。
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		// 判断 dragging，让 GridView 不可滚动
		if (!idle) {
			// Returning true while dragging sends all later events to onTouchEvent, so the grid
			// does not scroll.
			return true;
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		if (!idle) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:

					// 更新拖动 item 的提示坐标。
					int left = touchX - offsetX + dragView.getWidth() / 2;
					int top = touchY - offsetY + dragView.getHeight() / 2;

					// 检查 item 拖放位置。
					boolean intersects;
					for (int i = 0; i < itemRects.length; i++) {
						// 如果是当前的 drop 位置，则跳过。
						if (dropPosition == i) {
							continue;
						}

						// 检测是否与某一个 Rect 相交开始 drop。
						Rect rect = itemRects[i];
						intersects = (left >= rect.left) && (left <= rect.right)
								&& (top >= rect.top) && (top <= rect.bottom);
						if (intersects) {
							dropPosition = i;

							// 取消之前的 swap。
							if (swapTimer != null) {
								// Cancelling the previous timer means only the last cell entered
								// within 300 ms gets a DragScrollTask.
								swapTimer.cancel();
								swapTimer = null;
							}

							// 执行 swap 任务。
							swapTimer = new Timer();
							swapTimer.schedule(new DragScrollTask(
									DragGridView.this), 300);
						}
					}

					// 刷新。
					invalidate();
					break;
				case MotionEvent.ACTION_UP:

					// 显示 View。
					dragView.setVisibility(View.VISIBLE);
					dragView = null;
					idle = true;

					// 回收位图。
					if (dragBitmap != null && !dragBitmap.isRecycled()) {
						dragBitmap.recycle();
					}
					invalidate();
					break;
			}
		}

		return super.onTouchEvent(event);
	}

}
