/*
 * Load callback that requests the friend list from the server, adding the shared keyValue as key
 * only when it is non-empty; the reply goes to the contacts handler as message 8003.
 */
package com.common.chat.layout;

import android.content.Intent;

import com.ez08.support.net.EzNet;
import com.support.framework.LoadCallback;

final class FriendListRefresher implements LoadCallback {
    final ContactsLayout contactsLayout;

    FriendListRefresher(ContactsLayout contactsLayout) {
        this.contactsLayout = contactsLayout;
    }

    public final void onLoad() {
        Intent intent = new Intent("ez08.cs.myfriend.list.q");
        if (!ContactsLayout.keyValue.equalsIgnoreCase(""))
            intent.putExtra("key", ContactsLayout.keyValue);
        EzNet.Request(intent, this.contactsLayout.eventHandler,
                8003, 0, true, 0L, false);
    }
}
