/*
 * OK-button handler for BaseActivity.showListDialog: it forwards the dialog and button index to
 * the caller's listener, if one was given, and then dismisses the dialog.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class ListPositiveListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    final DialogInterface.OnClickListener listener;

    ListPositiveListener(BaseActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        dialog.dismiss();
    }

}
