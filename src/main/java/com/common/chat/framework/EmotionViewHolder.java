/*
 * Keeps a grid cell's icon view so a reused cell can skip findViewById.
 */
package com.common.chat.framework;

import android.widget.ImageView;

final class EmotionViewHolder {
	final EmotionGridAdapter owner;
	public ImageView icon;
	
	EmotionViewHolder(EmotionGridAdapter owner) {
		this.owner = owner;
	}
}
