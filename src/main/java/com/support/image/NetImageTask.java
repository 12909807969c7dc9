/*
 * Looks up the current request's bitmap in its BitmapCache, then through UserImageManager, and
 * posts a hit to the result handler as a what-100 message carrying the original request. On a miss
 * it sends an "ez08.file.image.q" intent with the image id and thumbnail set to true through
 * EzNet, with reply code 110 to responseHandler; NetImageHandler then decodes the answer.
 */
package com.support.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserImageManager;
import com.res.DrawableIds;
import com.support.tools.BitmapCache;
import com.support.tools.CommonUtility;

import java.lang.ref.SoftReference;

public final class NetImageTask extends ImageTask {
    /** 默认的图片 */
    Bitmap placeholder;

    BitmapCache cache;

    Handler responseHandler;

    public NetImageTask(Handler resultHandler) {
        super(resultHandler);
        placeholder = BitmapFactory.decodeResource(
                EzApp.zContext.getResources(), DrawableIds.defaultImage);
        cache = new BitmapCache();
        responseHandler = new NetImageHandler(this);
    }

    @Override
    protected void execute() {
        try {
            Bitmap bitmap = cache.getBitmap(request.getImageId());
            if (bitmap == null) {
                // A bitmap found by UserImageManager is cached so the next request for this id
                // stays in memory.
                bitmap = UserImageManager.getImg(request.getImageId());
                if (bitmap != null) {
                    cache.putBitmap(request.getImageId(), bitmap);
                }
            }
            // 获取文件成功
            if (bitmap != null) {
                Message msg = handler.obtainMessage();
                msg.what = 100;
                request.setBitmapRef(new SoftReference(bitmap));
                msg.obj = request;
                handler.sendMessage(msg);
            } else {
                // 发请求
                Intent intent = new Intent("ez08.file.image.q");
                intent.putExtra("imageid", request.getImageId());
                intent.putExtra("thumbnail", true);
                // The reply comes back asynchronously, so execute() returns here and the request
                // stays in loadingQueue until a what-100 result for its id arrives.
                EzNet.Request(intent, responseHandler, 110, 0,
                        true, 0L, false);
                CommonUtility.log("bbbbbb\u8bf7\u6c42\u56fe\u7247imageid:"
                        + request.getImageId() + ",address:" + request.getView());
            }

        } catch (Exception e) {
        }

    }

}
