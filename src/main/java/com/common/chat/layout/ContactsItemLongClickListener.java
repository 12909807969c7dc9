/*
 * On a long press of a friend row, asks in a dialog whether to remove that friend. The confirm
 * button carries the chosen contact to DeleteFriendConfirmListener.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.common.chat.entity.ContactsEntity;
import com.common.chat.entity.FriendEntity;
import com.ez08.support.EzApp;

final class ContactsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactsLayout contactsLayout;

	ContactsItemLongClickListener(ContactsLayout contactsLayout) {
		this.contactsLayout = contactsLayout;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Returning false for the header row or a non-friend contact leaves the long press
		// unhandled. True is returned only after the dialog is shown.
		if (position <= 0) {
			// 不允许点击标题
			return false;
		}
		ContactsEntity contact = (ContactsEntity) this.contactsLayout.contacts.get(position - 1);
		if (!(contact instanceof FriendEntity)) {
			return false;
		}
		((FriendEntity) contact).getDbIndex();
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		builder.setTitle("是否移除好友");
		builder.setPositiveButton("确定", new DeleteFriendConfirmListener(this, contact));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return true;
	}
}
