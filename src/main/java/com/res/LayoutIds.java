/*
 * Aliases the header layout id of a pull list under a shorter name.
 */
package com.res;

/**
 * 布局资源编号
 */
public final class LayoutIds {
	public static final int pullListHeader = R.layout.pull_list_header;
}
