/*
 * Cancel handler for UpdateManager's check progress dialog: it first runs the optional
 * caller-supplied cancel listener, then dismisses the dialog, so a null listener just closes it.
 */
package com.dalvelio.ptt.app;

import android.content.DialogInterface;

class CancelChainListener implements DialogInterface.OnCancelListener {

    final UpdateManager owner;
    final DialogInterface.OnCancelListener listener;

    CancelChainListener(UpdateManager owner, DialogInterface.OnCancelListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel(dialog);
        }
        dialog.dismiss();
    }
}
