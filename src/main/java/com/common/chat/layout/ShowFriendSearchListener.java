/*
 * Click handler that asks EzApp to show the layout friend_search_layout.xml, passing type "0" in
 * the same intent.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.ez08.support.EzApp;

final class ShowFriendSearchListener implements View.OnClickListener {
    final ContactsLayout contactsLayout;

    ShowFriendSearchListener(ContactsLayout contactsLayout) {
        this.contactsLayout = contactsLayout;
    }

    public final void onClick(View view) {
        Intent intent = new Intent("ez08.show.set.layout");
        intent.putExtra("layout", "friend_search_layout.xml");
        intent.putExtra("type", "0");
        EzApp.showIntentD(intent);
    }
}
