/*
 * Cancel button of the close-chat prompt; it only dismisses the dialog and leaves the activity
 * open with no result set.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

class CloseChatDismissListener implements DialogInterface.OnClickListener {
    final CloseChatClickListener owner;

    CloseChatDismissListener(CloseChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
