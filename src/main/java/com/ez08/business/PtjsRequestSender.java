/*
 * Sends a paged request as an "ez08.czydy.ptjs.q" intent. The tab goes in "type", the starting id
 * in "mark" and the count in "num". The type argument is passed to EzNet.Request with the handler.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;

import com.ez08.support.net.EzNet;

final class PtjsRequestSender implements PagedRequestSender {

	@Override
	public final void send(Handler handler, int type, int tab, String id, int count) {
		Intent it = new Intent("ez08.czydy.ptjs.q");
		it.putExtra("type", tab);
		it.putExtra("mark", id);
		it.putExtra("num", count);
		EzNet.Request(it, handler, type, 0, true, 0L, false);
	}
}
