/*
 * Stores the bitmap delivered through BarcodeCallback in detail.shareBitmap, replacing any earlier
 * value.
 */
package com.ez08.business;

import android.graphics.Bitmap;

import com.ez08.cache.BarcodeCallback;

final class HelpDetailBitmapCallback implements BarcodeCallback {
	
	final HelpDetail detail;

	HelpDetailBitmapCallback(HelpDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		detail.shareBitmap = bitmap;
	}

}
