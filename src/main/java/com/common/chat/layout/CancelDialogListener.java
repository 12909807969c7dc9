package com.common.chat.layout;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactsItemLongClickListener parent;

    CancelDialogListener(
            ContactsItemLongClickListener paramLongClickListener) {
        this.parent = paramLongClickListener;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
