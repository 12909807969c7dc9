/*
 * Dialog button listener whose click starts a network connection through NetManager.connect().
 */
package com.ez08.support.net;

import android.content.DialogInterface;

class ConnectClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetManager.connect();
	}
}
