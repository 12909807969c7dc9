package com.support.tools;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

final class SoftReferenceMap extends LinkedHashMap
{
  SoftReferenceMap()
  {
    // Access order is true, so get() refreshes an entry and eviction removes the least recently
    // used.
    super(40, 0.75F, true);
  }

  // Drops the least recently used entry once more than 40 are held.
  protected final boolean removeEldestEntry(Map.Entry eldest)
  {
    boolean remove = false;
    if (size() > 40)
    {
      Log.v("tag", "Soft Reference limit , purge one");
      remove = true;
    }
    return remove;
  }
}
