/*
 * Stores a loaded bitmap in the detail screen's bitmap field; it does not redraw any view itself.
 */
package com.ez08.business;

import android.graphics.Bitmap;

import com.ez08.cache.BarcodeCallback;

/**
 * 美捐详情-加载图片
 */
final class RibutionDetailImageCallback implements BarcodeCallback {
    final RibutionDetail detail;

    RibutionDetailImageCallback(RibutionDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onBitmapReady(Bitmap bm) {
        detail.bitmap = bm;
    }
}
