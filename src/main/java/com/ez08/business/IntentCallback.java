/*
 * Callback contract through which an Intent is handed to an implementer.
 */
package com.ez08.business;

import android.content.Intent;

public interface IntentCallback {
	void handleIntent(Intent intent);
}
