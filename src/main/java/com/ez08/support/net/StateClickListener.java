/*
 * Dialog listener that applies the user's chosen online state, where which is an index into
 * UserInfo.USER_STATES.
 */
package com.ez08.support.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

//用户在线状态
class StateClickListener implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final int what;
	
	StateClickListener(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The offline entry marks the user as manually offline, drops the connection and notifies
		// the handler directly, with no server request.
		if ("离线".equalsIgnoreCase(UserInfo.USER_STATES[which])) {
			UserInfo.mManualOffLine = true;
			NetManager.disConnect();
			handler.obtainMessage(what).sendToTarget();
			return;
		}
		UserInfo.mManualOffLine = false;
		final String currStateDesc = UserInfo.getInfo("state");
		// A request goes out only when the current state is known and differs, ignoring case. A
		// null current state sends nothing.
		if (null != currStateDesc && !currStateDesc.equalsIgnoreCase(UserInfo.USER_STATES[which])) {
			final Intent intent = new Intent("ez08.cs.setconfig");
			intent.putExtra("state", UserInfo.USER_STATES[which]);
			EzNet.Request(intent, handler, what, 0, true, 0L, true);
		}
	}
}
