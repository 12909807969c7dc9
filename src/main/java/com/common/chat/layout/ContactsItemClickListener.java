/*
 * Opens a friend's detail layout when a contact row is tapped, passing the friend's cid, name and
 * mobile number in an ez08.show.set.layout intent.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.chat.entity.ContactsEntity;
import com.common.chat.entity.FriendEntity;
import com.ez08.support.EzApp;

final class ContactsItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsLayout contactsLayout;

	ContactsItemClickListener(ContactsLayout contactsLayout) {
		this.contactsLayout = contactsLayout;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Row 0 is the list header, so contacts are indexed from position 1; for example, position
		// 3 reads contacts.get(2).
		if(position <= 0) {
			return;
		}
		ContactsEntity contact = (ContactsEntity) this.contactsLayout.contacts.get(position - 1);
		if(!(contact instanceof FriendEntity)) {
			return;
		}
		Intent intent = new Intent("ez08.show.set.layout");
		String detailLayout = this.contactsLayout.launchIntent.getStringExtra("detailLayout");
		// A detailLayout extra on the contacts layout's launch intent overrides the default
		// EzApp.FRIEND_DETAIL_LAYOUT.
		intent.putExtra("layout", detailLayout != null ? detailLayout : EzApp.FRIEND_DETAIL_LAYOUT);
		intent.putExtra("cid", contact.getId());
		intent.putExtra("name", contact.getName());
		intent.putExtra("mobile", ((FriendEntity) contact).getMobile());
		EzApp.showIntentD(intent);
    }
}
