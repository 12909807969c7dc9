/*
 * Dialog button listener that does nothing, for buttons that need no action.
 */
package com.ez08.support.cs;

import android.content.DialogInterface;

/**
 * 空的监听器
 *
 */
class NoOpClickListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//空的监听器，无任何动作
	}

}
