/*
 * Finds a bitmap for the current request in the memory cache first, then through UserImageManager,
 * and posts a hit straight to the result handler as what 100. On a miss it asks UserImageManager
 * for the image with reply code 110 to responseHandler, whose LocalImageHandler finishes the
 * request later.
 */
package com.support.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.UserImageManager;
import com.res.DrawableIds;
import com.support.tools.BitmapCache;
import com.support.tools.CommonUtility;

import java.lang.ref.SoftReference;

public final class LocalImageTask extends ImageTask {
	/** 默认的图片 */
	Bitmap placeholder;

	BitmapCache cache;

	Handler responseHandler;

	public LocalImageTask(Handler resultHandler) {
		super(resultHandler);
		placeholder = BitmapFactory.decodeResource(
				EzApp.zContext.getResources(), DrawableIds.defaultImage);
		cache = new BitmapCache();
		responseHandler = new LocalImageHandler(this);
	}

	@Override
	protected void execute() {
		try {

			Bitmap bitmap = cache.getBitmap(request.getImageId());
			if (bitmap == null) {
				// A bitmap found here is cached so the next request for the same id is served from
				// memory.
				bitmap = UserImageManager.getImg(request.getImageId());
				if (bitmap != null) {
					cache.putBitmap(request.getImageId(), bitmap);
				}
			}
			// 获取文件成功
			if (bitmap != null) {
				Message msg = handler.obtainMessage();
				msg.what = 100;
				// The original request object is sent back, so it still carries its view.
				request.setBitmapRef(new SoftReference(bitmap));
				msg.obj = request;
				handler.sendMessage(msg);
			} else {
				// 发请求,交由网络线程
				UserImageManager.requestImage(request.getImageId(),
						110, responseHandler);
				CommonUtility.log("bbbbbb\u8bf7\u6c42\u56fe\u7247imageid:"
						+ request.getImageId() + ",address:" + request.getView());
			}

		} catch (Exception e) {
		}

	}
}
