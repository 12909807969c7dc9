/*
 * Aliases the string ids for a pull list header's refresh states and its last-updated label under
 * shorter names.
 */
package com.res;

/**
 * 字符串资源编号
 */
public final class StringIds {
	public static final int refreshing = R.string.refreshing;
	public static final int pullToRefresh = R.string.pull_to_refresh;
	public static final int releaseToRefresh = R.string.release_to_refresh;
	public static final int lastUpdated = R.string.last_updated;
}
