/*
 * Cancel-button handler for BaseActivity.showMessageDialog: onClick dismisses the dialog, whatever
 * button index arrives, and runs no caller code.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    CancelDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
