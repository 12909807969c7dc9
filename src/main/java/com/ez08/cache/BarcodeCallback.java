/*
 * Receives the bitmap that BarcodeImageTask produces, on the thread that ran the task.
 */
package com.ez08.cache;

import android.graphics.Bitmap;

public interface BarcodeCallback {
	public void onBitmapReady(Bitmap bitmap);
}
