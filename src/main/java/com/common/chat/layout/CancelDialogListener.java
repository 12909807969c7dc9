/*
 * Dialog button listener whose only action is to cancel its dialog, whichever button was pressed.
 */
package com.common.chat.layout;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactsItemLongClickListener parent;

    CancelDialogListener(
            ContactsItemLongClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
