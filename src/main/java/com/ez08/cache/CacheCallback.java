/*
 * Receives the result of a CacheManager load: either the value found for a key, or a miss.
 */
package com.ez08.cache;

public interface CacheCallback {
	public void onLoaded(String key, Object value);
	public void onMiss(String key);
}
