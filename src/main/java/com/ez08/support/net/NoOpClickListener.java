/*
 * Dialog click listener whose onClick is empty, so the click has no effect of its own.
 */
package com.ez08.support.net;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {		
	}
}
