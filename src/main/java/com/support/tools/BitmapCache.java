/*
 * Two-level bitmap cache: an LRU cache holds strong references up to 8388608 bytes of pixel data,
 * and each bitmap it drops moves into a static soft-reference map of at most 40 entries, shared by
 * every instance. Lookups fall back from the LRU to the soft map, while puts only ever go into the
 * LRU.
 */
package com.support.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class BitmapCache
{
  static final LinkedHashMap softCache;
  private final int maxSize = 8388608;
  private final LruCache lruCache = new LruBitmapCache(this);

  static
  {
    softCache = new SoftReferenceMap();
  }

  // Looks in the strong LRU cache first, then in the soft-reference cache of evicted bitmaps.
  public final Bitmap getBitmap(String key)
  {
    Bitmap bitmap;
    synchronized (this.lruCache)
    {
      bitmap = (Bitmap)this.lruCache.get(key);
      if (bitmap != null)
        return bitmap;
    }
    synchronized (softCache)
    {
      SoftReference reference = (SoftReference)softCache.get(key);
      if (reference != null)
      {
        bitmap = (Bitmap)reference.get();
        if (bitmap != null)
          return bitmap;
        Log.v("tag", "soft reference removed");
        // A reference the collector has cleared is dropped, so the map holds no dead entries.
        softCache.remove(key);
      }
      bitmap = null;
    }
    return bitmap;
  }

  public final boolean putBitmap(String key, Bitmap bitmap)
  {
    boolean stored = false;
    // A null bitmap is rejected with false; a non-null one is always stored and reported as true.
    if (bitmap == null)
      return stored;
    synchronized (this.lruCache)
    {
      this.lruCache.put(key, bitmap);
      stored = true;
    }
    return stored;
  }
}
