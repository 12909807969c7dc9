/*
 * Caches a ribution row's image and text views as the row's tag, skipping repeat findViewById
 * calls.
 */
package com.ez08.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RibutionHolder {

	ImageView image;

	TextView name;

	TextView digest;

	TextView state;

	final RibutionAdapter owner;

	RibutionHolder(RibutionAdapter instance) {
		owner = instance;
	}
}
