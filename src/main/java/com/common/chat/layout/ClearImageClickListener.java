/*
 * Handles the clear-image control: it removes the stored GetImage parameter from EzApp.SYS, then
 * asks the chat view to clear its image.
 */
package com.common.chat.layout;

import android.view.View;

import com.ez08.support.EzApp;

final class ClearImageClickListener implements View.OnClickListener {
	final CSView csView;

	ClearImageClickListener(CSView csView) {
		this.csView = csView;
	}

	@Override
	public final void onClick(View view) {
		EzApp.SYS.deleteParam("GetImage");
		this.csView.clearImage();
	}
}
