package com.support.framework;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import java.util.Collections;

/**
 * Animation listener of a grid item. Swaps the two items after the view's animation ends.
 * 
 */
final class DragAnimationListener implements Animation.AnimationListener {
	private final View target;
	final DragGridView grid;
	
	
	DragAnimationListener(DragGridView grid,View v){
		this.grid = grid;
		target = v;
	}
	
	/**
	 * Swaps originPosition and dropPosition in grid.items and redraws. The view now at the drop
	 * slot is then hidden so it stands in for the dragged item.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		target.clearAnimation();
		
		// Change the position of two swapping item.
		Collections.swap(grid.items, grid.originPosition, grid.dropPosition);		
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		
		if (grid.swapTask != null) {
			@SuppressWarnings("unused")
			final DragListener listener = grid.swapTask;
		}
		
		// Must invoke dragView's method when animation ends.
		if (grid.dragView != null) {
			grid.dragView.setVisibility(View.VISIBLE);
			if(Build.VERSION.SDK_INT > 10){
				target.setVisibility(View.INVISIBLE);
				grid.dragView = target;
			}else{
				// Counts back from the last child, so 12 children and dropPosition 3 pick child 8.
				View view = grid.getChildAt(grid.getChildCount() - grid.dropPosition - 1);
				view.setVisibility(View.INVISIBLE);
				grid.dragView = view;
			}
			// The next swap starts from the slot just dropped on.
			grid.originPosition = grid.dropPosition;		
		}
		
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
