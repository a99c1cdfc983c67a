/*
 * Cancel-button handler for BaseActivity.showInputDialog: it only dismisses the dialog, so the
 * caller's OK listener is never called when the user cancels.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class CancelInputDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    CancelInputDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
