package com.common.chat.net;

import android.content.Intent;
import android.os.Handler;

import com.ez08.support.net.EzNet;

public final class PubDetailRequester {

	/**
	 * request pub detail for cid.
	 * @param handler receives the response
	 * @param cid target id
	 */
	public static void requestPubDetail(Handler handler, String cid) {

		// The reply goes to handler, and the target id is sent as the targcid extra.
		Intent intent = new Intent("ez08.cs.pubdetail.get");
		intent.putExtra("targcid", cid);
		EzNet.Request(intent, handler, 0, 0, true, 0L, false);
	}
}
