/*
 * Keeps one dynamic row's child views as its tag so recycled rows skip findViewById.
 */
package com.ez08.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DynamicHolder {

	ImageView image;

	TextView title;

	TextView digest;

	final DynamicAdapter owner;

	DynamicHolder(DynamicAdapter instance) {
		owner = instance;
	}
}
