/*
 * Handles network replies for the contacts screen on the handler's thread. Each message is turned
 * into an Intent, and its code decides what happens. Either an error toast is shown, or, on
 * success, the sync time is recorded in the shared lastSyncTime, the returned user info is stored
 * and the contacts are reloaded.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNetRequest;

final class ContactsHandler extends Handler {
    final ContactsLayout contactsLayout;

    ContactsHandler(ContactsLayout contactslayout) {
        contactsLayout = contactslayout;
    }

    public final void handleMessage(Message msg) {
        Intent intent = EzNetRequest.getIntentFromMsg(msg);

        // Messages that carry no Intent are ignored entirely. A missing result extra counts as
        // success.
        if (null != intent) {
            boolean flag = intent.getBooleanExtra("result", true);
            switch (msg.what) {
                default:
                    break;

                case 8001:
                    EzApp.showToast(intent.getStringExtra("msg"));
                    break;

                case 8002:
                    if (flag) {
                        ContactsLayout.lastSyncTime = (System.currentTimeMillis());
                        CustomService.saveUserInfo(intent);
                        contactsLayout.loadContacts();
                    } else {
                        EzApp.showToast(intent.getStringExtra("msg"));
                    }
                    break;

                // Code 8003 is the reply to FriendListRefresher's request, so the list header is
                // reset whether or not the reply succeeded.
                case 8003:
                    contactsLayout.listView.resetHeader();
                    if (flag) {
                        ContactsLayout.lastSyncTime = System.currentTimeMillis();
                        CustomService.saveUserInfo(intent);
                        contactsLayout.loadContacts();
                    } else {
                        EzApp.showToast(intent.getStringExtra("msg"));
                    }
                    break;
            }
        }
    }
}
