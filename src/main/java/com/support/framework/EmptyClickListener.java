/*
 * Click handler holding a SendLayout; clicking its view runs no code.
 */
package com.support.framework;

import android.view.View;
import android.view.View.OnClickListener;

final class EmptyClickListener implements OnClickListener {
	final SendLayout layout;
	
	EmptyClickListener(SendLayout layout){
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
	}
}
