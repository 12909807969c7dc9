/*
 * Serialises one value to the cache file named after its key's hashCode, replacing any earlier
 * value saved under a key with the same hash.
 */
package com.ez08.cache;

import com.ez08.support.EzApp;

import java.io.File;
import java.io.FileOutputStream;

final class CacheSaveTask implements Runnable {
	final CacheManager manager;
	private final String key;
	private final Object value;

	CacheSaveTask(CacheManager manager, String key, Object value) {
		this.manager = manager;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void run() {
		try {
			String cacheKey = Integer.toString(key.hashCode());
			EzApp.zContext.getExternalCacheDir();
			File saveFile = CacheManager.getCacheFile(cacheKey);
			if (saveFile != null) {
				// Opening the stream truncates the file. Errors, including a value that is not
				// Serializable, are only printed.
				FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
				CacheManager.writeObjectToStream(value, fileOutputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
