package com.support.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * LRU tier sized in bytes: 8388608 is 8 MiB of bitmap pixel data.
 */
final class LruBitmapCache extends LruCache
{
  LruBitmapCache(BitmapCache paramBitmapCache)
  {
    super(8388608);
  }

  // Evicted bitmaps are kept in the soft-reference cache.
  protected final void entryRemoved(boolean paramBoolean, Object paramObject1, Object paramObject2, Object paramObject3)
  {
    String str = (String)paramObject1;
    Bitmap localBitmap = (Bitmap)paramObject2;
    // Moves the evicted bitmap into the shared soft tier so it can still be found until memory
    // runs low.
    BitmapCache.softCache.put(str, new SoftReference(localBitmap));
  }

  public final int sizeOf(Object paramObject1, Object paramObject2)
  {
    Bitmap localBitmap = (Bitmap)paramObject2;
    // Counts pixel bytes, e.g. 100 rows of 400 bytes weigh 40000.
    return localBitmap.getRowBytes() * localBitmap.getHeight();
  }
}
