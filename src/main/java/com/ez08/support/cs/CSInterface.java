/*
 * Declares a single callback that takes an Intent and returns a boolean.
 */
package com.ez08.support.cs;

import android.content.Intent;

public interface CSInterface {
	boolean receive(Intent intent);
}
