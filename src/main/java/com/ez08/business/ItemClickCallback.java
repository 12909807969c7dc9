/*
 * Callback that is handed the new index whenever a selection index changes.
 */
package com.ez08.business;

public interface ItemClickCallback {
	public void onIndexChanged(int index);
}
