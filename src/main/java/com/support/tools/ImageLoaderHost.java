/*
 * Holds a five-thread pool, a BitmapCache and a Handler bound to the constructing thread's Looper,
 * so that thread must have one.
 */
package com.support.tools;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoaderHost {
    private ExecutorService executor;
    private final Handler handler;
    BitmapCache cache;

    public ImageLoaderHost() {
        super();
        executor = Executors.newFixedThreadPool(5);
        handler = new Handler();
        cache = new BitmapCache();
    }
}
