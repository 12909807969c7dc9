/*
 * Back button of the friend result list; a click sends the go back intent whichever view was
 * pressed.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.ez08.support.EzApp;

final class ResultFriendListBackListener implements View.OnClickListener {
	final ResultFriendList list;

	ResultFriendListBackListener(ResultFriendList aList) {
		list = aList;
	}

	public final void onClick(View view) {
		EzApp.showIntent(new Intent("ez08.show.goback"));
	}
}
