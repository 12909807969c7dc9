/*
 * Holds the inflated ImageView of each recycled cell for EmotionAdapter.getView.
 */
package com.support.framework;

import android.widget.ImageView;

final class EmotionViewHolder {  
	final EmotionAdapter adapter;
    public ImageView icon;

	EmotionViewHolder(EmotionAdapter adapter) {
		this.adapter = adapter;
	}  
}
