/*
 * Cancel-button handler for BaseActivity.showCancelableDialog: it calls the caller's optional
 * listener before dismissing, so the caller reacts while the dialog is still open.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class NegativeDismissListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    final DialogInterface.OnClickListener listener;

    NegativeDismissListener(BaseActivity activity, DialogInterface.OnClickListener listener) {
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
