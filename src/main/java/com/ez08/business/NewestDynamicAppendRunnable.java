/*
 * Appends a loaded batch to the shared NewestDynamic.dynamics list, redraws the adapter, then
 * calls the owner's refresh. The data must be a Collection, or the cast throws.
 */
package com.ez08.business;

import java.util.Collection;

final class NewestDynamicAppendRunnable implements Runnable {

	private final Object data;
	
	final NewestDynamic dynamic;
	
	NewestDynamicAppendRunnable(NewestDynamic dynamic, Object data) {
		this.dynamic = dynamic;
		this.data = data;
	}

	@Override
	public final void run() {
		NewestDynamic.dynamics.addAll((Collection) data);
		dynamic.adapter.notifyDataSetChanged();
		dynamic.refresh();
	}
}
