/*
 * OK-button handler for BaseActivity.showMessageDialog: the caller's optional listener runs first,
 * then the dialog is dismissed, so with a null listener OK behaves like Cancel.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class PositiveDismissListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    final DialogInterface.OnClickListener listener;

    PositiveDismissListener(BaseActivity activity, DialogInterface.OnClickListener listener) {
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
