/*
 * Cancel-button handler for BaseActivity.showListDialog: it dismisses the dialog and skips the
 * caller's OK listener, whatever rows were tapped before.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class CancelListDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    CancelListDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
