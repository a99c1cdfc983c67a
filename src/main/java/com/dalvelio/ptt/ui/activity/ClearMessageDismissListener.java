/*
 * Cancel button of the clear-messages prompt; it only closes the dialog, so nothing is deleted and
 * no event is posted.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

class ClearMessageDismissListener implements DialogInterface.OnClickListener {
    final ClearMessageClickListener owner;

    ClearMessageDismissListener(ClearMessageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
