/*
 * Loads one cached object for a key on the cache pool and reports it through the manager's current
 * callback as loaded or missed.
 */
package com.ez08.cache;

import com.support.tools.CommonUtility;

import java.io.File;
import java.io.FileInputStream;

final class CacheLoadTask implements Runnable {
	final CacheManager manager;
	private final String key;

	CacheLoadTask(CacheManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}

	@Override
	public final void run() {
		// The file name is the key's hashCode in decimal, so key "a" reads file 97.
		String cacheKey = Integer.toString(this.key.hashCode());
		try {
			File cacheFile = CacheManager.getCacheFile(cacheKey);
			FileInputStream inputStream = new FileInputStream(cacheFile);
			Object loadedObject = CacheManager.readObjectFromStream(inputStream);
			// A missing file is created empty, which makes the object stream fail and
			// readObjectFromStream return null, so the load ends as onMiss.
			if ((this.manager.callback != null) && (loadedObject != null)) {
				this.manager.callback.onLoaded(key, loadedObject);
			} else if(this.manager.callback != null) {
				this.manager.callback.onMiss(key);
			}
		} catch(NullPointerException e) {
			CommonUtility.log("错误信息："+e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			CommonUtility.log("错误信息aaaaaaaaa："+e.getLocalizedMessage());
			if(this.manager.callback != null) {
				this.manager.callback.onMiss(key);
			}
		}
	}
}
