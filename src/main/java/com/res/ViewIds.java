/*
 * Aliases the view ids inside the pull list header; headerTips maps to the header_title id.
 */
package com.res;

/**
 * 控件编号
 */
public final class ViewIds {
	public static final int headerArrow = R.id.header_arrow;
	public static final int headerProgress = R.id.header_progress;
	public static final int headerTips = R.id.header_title;
	public static final int headerUpdatedTime = R.id.header_time;
}
