/*
 * One-method callback taking no arguments and returning nothing.
 */
package com.support.framework;

public interface Callback {
	void call();
}
