/*
 * Row of dot images that marks one selected item out of a count. setDotCount grows or shrinks the
 * child ImageViews to match the count and resets the previously selected dot to the normal image.
 * setSelectedDot then swaps one dot to the selected image, so callers set the count first and the
 * selection second.
 */
package com.ez08.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ez08.growpeer.R;

public class DotProgressBar extends LinearLayout {

	private Context context;
	/**
	 * Index of the dot last shown as selected, or -1 before any selection; resetting the dot's
	 * image does not clear it.
	 */
	private int selectedIndex = -1;
	Drawable normalDot = getResources().getDrawable(R.drawable.indicator_dot_normal);
	Drawable selectedDot = getResources().getDrawable(R.drawable.indicator_dot_selected);

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private ImageView createDotView() {
		ImageView img = new ImageView(this.context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 10;
		img.setLayoutParams(lp);
		img.setImageDrawable(normalDot);
		return img;
	}

	/**
	 * On an empty layout it just adds count dots. Otherwise it first clears the old highlight,
	 * then adds the missing dots when count grows; for example, 3 dots and a count of 5 adds 2.
	 */
	public final void setDotCount(int count) {
		if (this.getChildCount() == 0) {
			for (int i = 0; i < count; i++) {
				this.addView(createDotView());
			}
		} else {
			if(selectedIndex >= 0 && selectedIndex < this.getChildCount()) {
				ImageView selectedChild = (ImageView )this.getChildAt(selectedIndex);
				selectedChild.setImageDrawable(normalDot);
			}
			
			if (count > this.getChildCount()) {
				int newDotCount = count - this.getChildCount();
				int j = 0;
				for (; j < newDotCount; j++) {
					this.addView(createDotView());
				}
			} else if (count < this.getChildCount()) {
				int newDotCount = this.getChildCount() - count;
				this.removeViews(count - 1, newDotCount);
			}
		}
	}

	/**
	 * Out-of-range indexes are ignored and leave the selection unchanged. Other dots are not reset
	 * here, so setDotCount is what clears a previous highlight.
	 */
	public final void setSelectedDot(int index) {
		if(index >= 0 && index < this.getChildCount()) {
			ImageView dotView = (ImageView )this.getChildAt(index);
			dotView.setImageDrawable(selectedDot);
			selectedIndex = index;
		}
	}
}
