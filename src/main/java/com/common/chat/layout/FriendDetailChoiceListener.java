/*
 * Hands the tapped operation label to MyFriendDetail.operate. pos indexes the choices array, so
 * that array must list labels in the dialog's order.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class FriendDetailChoiceListener implements DialogInterface.OnClickListener {
	final MyFriendDetail detail;
	private final String[] choices;

	FriendDetailChoiceListener(MyFriendDetail aDetail, String[] someChoices) {
		detail = aDetail;
		choices = someChoices;
	}

	public final void onClick(DialogInterface dialogInterface, int pos) {
		MyFriendDetail.operate(detail, choices[pos]);
	}
}
