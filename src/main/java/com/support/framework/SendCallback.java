/*
 * Callback receiving the non-empty text that SendClickListener reads from the input box.
 */
package com.support.framework;

public abstract interface SendCallback {
	  public abstract void onSend(String msg);
}
