/*
 * When dismissed, requests the list through the layout's handler with request code 404 and no
 * starting id.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

/**
 * 政民互动-点击刷新
 */
final class PublicChildErrorListener implements Dismissable {

	private final PublicChildLayout layout;

	PublicChildErrorListener(PublicChildLayout layout) {
		this.layout = layout;
	}

	@Override
	public void dismiss() {
		RequestSender.requestJzzmList(layout.handler,
				404, null, false);
	}
}
