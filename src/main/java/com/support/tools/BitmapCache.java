package com.support.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * Two-level bitmap cache: strong references up to a byte budget, then soft references to evicted
 * bitmaps.
 */
public final class BitmapCache
{
  /**
   * Static, so the soft tier is shared by every BitmapCache instance while each has its own LRU
   * tier.
   */
  static final LinkedHashMap softCache;
  private final int maxSize = 8388608;
  private final LruCache lruCache = new LruBitmapCache(this);

  static
  {
    softCache = new SoftReferenceMap();
  }

  // Looks in the strong LRU cache first, then in the soft-reference cache of evicted bitmaps.
  public final Bitmap getBitmap(String paramString)
  {
    Bitmap localBitmap;
    synchronized (this.lruCache)
    {
      localBitmap = (Bitmap)this.lruCache.get(paramString);
      if (localBitmap != null)
        return localBitmap;
    }
    synchronized (softCache)
    {
      SoftReference localSoftReference = (SoftReference)softCache.get(paramString);
      if (localSoftReference != null)
      {
        localBitmap = (Bitmap)localSoftReference.get();
        if (localBitmap != null)
          return localBitmap;
        Log.v("tag", "soft reference removed");
        // Entry whose bitmap was collected is dropped so later lookups skip it.
        softCache.remove(paramString);
      }
      localBitmap = null;
    }
    return localBitmap;
  }

  public final boolean putBitmap(String paramString, Bitmap paramBitmap)
  {
    boolean bool = false;
    // Null bitmaps are rejected and return false; LruCache would throw on a null value.
    if (paramBitmap == null)
      return bool;
    synchronized (this.lruCache)
    {
      this.lruCache.put(paramString, paramBitmap);
      bool = true;
    }
    return bool;
  }
}
