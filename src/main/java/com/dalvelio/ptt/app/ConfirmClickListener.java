/*
 * Positive-button handler for UpdateManager's confirm dialog: runs the wrapped click listener if
 * one was given, passing the dialog and button through, then dismisses the dialog.
 */
package com.dalvelio.ptt.app;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;
    final DialogInterface.OnClickListener listener;

    ConfirmClickListener(UpdateManager owner, DialogInterface.OnClickListener listener) {
        this.owner = owner;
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
