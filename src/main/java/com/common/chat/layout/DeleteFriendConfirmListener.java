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

    DeleteFriendConfirmListener(ContactsItemLongClickListener paramLongClickListener, ContactsEntity paramContactsEntity) {
        this.parent = paramLongClickListener;
        this.entity = paramContactsEntity;
    }

    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        Intent localIntent = CustomService.getFriendOperateIntent("-",
                this.entity.getId(), this.entity.getName());
        CustomService.saveMessage(localIntent, true,
                System.currentTimeMillis());
        EzNet.sureSend(localIntent, null, 0, false);
        CustomService.deleteFriendInfo(this.entity.getId());
        this.parent.contactsLayout.loadContacts();
    }
}
