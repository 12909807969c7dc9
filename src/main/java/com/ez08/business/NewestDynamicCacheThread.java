/*
 * Saves at most the first 10 items of NewestDynamic.dynamics under "datakey_lastest_dynamics". An
 * empty list saves nothing.
 */
package com.ez08.business;

import com.ez08.cache.CacheManager;

import java.util.ArrayList;

final class NewestDynamicCacheThread extends Thread {

	final NewestDynamic dynamic;
	
	NewestDynamicCacheThread(NewestDynamic dynamic) {
		this.dynamic = dynamic;
	}

	@Override
	public final void run() {
		if (!NewestDynamic.dynamics.isEmpty()) {
			int i = 10;
			if (NewestDynamic.dynamics.size() < 10) {
				i = NewestDynamic.dynamics.size();
			}
			// subList is only a view of the live list, so it is copied before being cached. With 4
			// items all 4 are saved; with 25 only 10 are.
			ArrayList datas = new ArrayList(NewestDynamic.dynamics.subList(0, i));
			CacheManager.getInstance().save("datakey_lastest_dynamics", datas);
		}
	}
}
