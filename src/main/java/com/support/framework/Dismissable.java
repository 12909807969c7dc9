/*
 * Contract with one method, dismiss(), taking no arguments and returning nothing.
 */
package com.support.framework;

public interface Dismissable {
	void dismiss();
}
