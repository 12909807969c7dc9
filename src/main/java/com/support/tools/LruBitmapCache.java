/*
 * An LRU cache whose limit of 8388608 counts bytes, because sizeOf weighs each bitmap by its pixel
 * memory; each entry it drops is wrapped in a SoftReference and handed to BitmapCache's shared
 * soft map.
 */
package com.support.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

final class LruBitmapCache extends LruCache
{
  /**
   * The BitmapCache argument is not stored, and the limit is fixed.
   */
  LruBitmapCache(BitmapCache bitmapCache)
  {
    super(8388608);
  }

  // Evicted bitmaps are kept in the soft-reference cache.
  protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
  {
    Bitmap bitmap = (Bitmap)oldValue;
    BitmapCache.softCache.put(key, new SoftReference(bitmap));
  }

  public final int sizeOf(Object key, Object value)
  {
    Bitmap bitmap = (Bitmap)value;
    // For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, giving 40000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
}
