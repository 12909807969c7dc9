/*
 * Exposes the refresh arrow drawable id from the app's R class under its resource name.
 */
package com.resources;

import com.ez08.growpeer.R;

/**
 * 图片资源编号
 */
public final class DrawableIds {
	public static final int refresh_arrow = R.drawable.refresh_arrow;
}
