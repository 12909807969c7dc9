/*
 * Confirm button of the delete-friend dialog. It builds a friend operation intent with the "-"
 * operation for the chosen contact, records it as a message and sends it. It then deletes the
 * friend's local record and reloads the contacts list.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.chat.entity.ContactsEntity;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzNet;

final class DeleteFriendConfirmListener implements
        DialogInterface.OnClickListener {
    private final ContactsEntity entity;
    final ContactsItemLongClickListener parent;

    DeleteFriendConfirmListener(ContactsItemLongClickListener parent, ContactsEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
        Intent intent = CustomService.getFriendOperateIntent("-",
                this.entity.getId(), this.entity.getName());
        CustomService.saveMessage(intent, true,
                System.currentTimeMillis());
        EzNet.sureSend(intent, null, 0, false);
        // The local record is deleted before the reload below, so the reloaded list no longer
        // shows this contact.
        CustomService.deleteFriendInfo(this.entity.getId());
        this.parent.contactsLayout.loadContacts();
    }
}
