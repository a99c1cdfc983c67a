/*
 * Cancel handler for BaseActivity.showProgressDialog: on cancel it runs the caller's optional
 * OnCancelListener first and then dismisses the dialog, so the dialog still closes when no
 * listener was given.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class CancelListenerWrapper implements DialogInterface.OnCancelListener {

    final BaseActivity activity;

    final DialogInterface.OnCancelListener listener;

    CancelListenerWrapper(BaseActivity activity, DialogInterface.OnCancelListener listener) {
        this.activity = activity;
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
