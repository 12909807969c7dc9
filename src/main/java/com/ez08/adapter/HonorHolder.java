/*
 * Caches an honor row's views, including the month title bar toggled per row, as the row's tag.
 */
package com.ez08.adapter;

import android.view.View;
import android.widget.TextView;

final class HonorHolder {
	public TextView date;
	public View titleBar;
	public TextView money;
	public TextView purpose; // 资助目的
	public TextView name;

	final HonorAdapter owner;

	HonorHolder(HonorAdapter instance) {
		owner = instance;		
	}
}
