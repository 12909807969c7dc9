/*
 * Callback fired to request a refresh of list data.
 */
package com.ez08.top_toolbar;

public interface OnRefreshListener {
	
	void onRefresh();
}
