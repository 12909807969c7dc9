/*
 * Single-method callback fired when more list items should be loaded.
 */
package com.support.framework;

public interface LoadMoreListener {
	/**
	 * 加载更多
	 */
	void onLoadMore();
}
