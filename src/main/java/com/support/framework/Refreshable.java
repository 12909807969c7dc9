/*
 * Contract with one method, refresh(), taking nothing and returning nothing.
 */
package com.support.framework;

public interface Refreshable {
	void refresh();
}
