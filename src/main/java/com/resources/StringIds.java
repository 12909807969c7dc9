/*
 * Exposes string ids from the app's R class under their resource names: the pull, release,
 * refreshing and last-updated states of a list header, plus loading-more and no-more-data for its
 * footer.
 */
package com.resources;

import com.ez08.growpeer.R;

/**
 * 字符串资源编号
 */
public final class StringIds {
	public static final int loading_more = R.string.loading_more;
	public static final int release_to_refresh = R.string.release_to_refresh;
	public static final int pull_to_refresh = R.string.pull_to_refresh;
	public static final int refreshing = R.string.refreshing;
	public static final int last_updated = R.string.last_updated;
	public static final int no_more_data = R.string.no_more_data;
}
