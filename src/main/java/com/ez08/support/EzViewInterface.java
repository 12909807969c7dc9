/*
 * A view that takes its creating intent and activity results.
 */
package com.ez08.support;

import android.content.Intent;

public interface EzViewInterface {

	public void setActResult(int reqCode, int result, Intent data);
	public void setIntent(Intent intent);
}
