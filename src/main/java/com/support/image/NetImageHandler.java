/*
 * Handles replies to NetImageTask's network requests, which arrive with code 110 on the looper of
 * the thread that created this handler. The reply intent is saved through UserImageManager; its
 * data bytes are decoded into a bitmap, cached under the reply's imageid and sent to the task's
 * result handler as a what-100 message. A reply without data sends the task's placeholder in the
 * same way.
 */
package com.support.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.UserImageManager;
import com.support.tools.CommonUtility;

import java.lang.ref.SoftReference;

final class NetImageHandler extends Handler {
    final NetImageTask task;

    NetImageHandler(NetImageTask netImageTask) {
        super();
        task = netImageTask;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case 110:
                Intent reply = EzNetRequest.getIntentFromMsg(message);

                // A message from which no intent can be read is dropped without a result.
                if (reply != null) {
                    UserImageManager.save(reply);
                    byte[] data = reply.getByteArrayExtra("data");
                    String imageId = reply.getStringExtra("imageid");
                    // This fresh request carries only the id and bitmap; ImageResultHandler finds
                    // the waiting requests with the same id in loadingQueue.
                    ImageRequest request = new ImageRequest();
                    if (data != null) {
                        // 网络返回解析图片
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                        task.cache.putBitmap(imageId, bitmap);
                        Message msg = task.handler.obtainMessage();
                        msg.what = 100;
                        request.setBitmapRef(new SoftReference(bitmap));
                        request.setImageId(imageId);
                        msg.obj = request;
                        task.handler.sendMessage(msg);
                        CommonUtility.log("bbbbbb\u56fe\u7247\u6570\u636e\u8fd4\u56de,imageid:"
                                + imageId + ",address:" + request.getView());
                    } else {
                        // 返回结果为空，则设置为默认图
                        Message msg = task.handler.obtainMessage();
                        msg.what = 100;
                        // The placeholder is not put in the cache.
                        request.setBitmapRef(new SoftReference(task.placeholder));
                        request.setImageId(imageId);
                        msg.obj = request;
                        task.handler.sendMessage(msg);
                        CommonUtility.log("\u56fe\u7247\u6570\u636e\u4e3a\u7a7a\uff0c\u8bbe\u7f6e\u9ed8\u8ba4\u56fe\u7247");
                    }
                }

                break;
        }
    }
}
