/*
 * Applies finished loads to views on the looper of the thread that built it. A what-100 message
 * carries an ImageRequest holding an image id and a bitmap. Every request in the loader's
 * loadingQueue with that id is answered by this one result, and then all of them leave the queue
 * together.
 */
package com.support.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ez08.support.EzApp;
import com.res.DrawableIds;
import com.support.tools.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

final class ImageResultHandler extends Handler {
    final ImageLoader loader;

    ImageResultHandler(ImageLoader imageLoader) {
        super();
        loader = imageLoader;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                if (message.obj != null && message.obj instanceof ImageRequest) {
                    ImageRequest result = (ImageRequest) message.obj;
                    String imageId = result.getImageId();
                    Object bitmap = result.getBitmap();
                    List finished = new ArrayList();
                    // Matching by id rather than by object lets a result built by a network
                    // handler, which has no view, serve the original requests.
                    for (ImageRequest request : (ConcurrentLinkedQueue<ImageRequest>) loader.loadingQueue) {
                        if (TextUtils.equals(request.getImageId(), imageId)) {
                            finished.add(request);
                            ImageView view = request.getView();
                            // viewImageIds is keyed by view.hashCode(), as in ImageLoader.load(),
                            // so this is the id most recently asked for this view; a view reused
                            // for another id keeps its image, and the stale request is still
                            // dropped below.
                            String currentId = (String) loader.viewImageIds.get(view.hashCode());
                            // 仅当view仍对应该图片id时才设置图片
                            if (view != null && TextUtils.equals(currentId, imageId)) {
                                if (bitmap != null) {
                                    view.setImageBitmap((Bitmap) bitmap);
                                    // Clearing the entry lets a later load() with the same id be
                                    // queued again instead of returning early.
                                    loader.viewImageIds.remove(view.hashCode());
                                    continue;
                                }
                                // The soft reference came back empty, so the view gets the default
                                // drawable and its id entry is kept.
                                view.setImageBitmap(BitmapFactory.decodeResource(EzApp.zContext.getResources(),
                                        DrawableIds.defaultImage));
                                CommonUtility.log("bitmap\u56de\u6536\uff0c\u8bbe\u7f6e\u9ed8\u8ba4\u56fe");
                            }
                        }
                    }
                    loader.loadingQueue.removeAll(finished);
                }
                break;
            default:
                break;
        }
    }
}
