/*
 * Cancel button of the logout dialog. It only closes the dialog and leaves the settings unchanged.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

class LogoutCancelClickListener implements DialogInterface.OnClickListener {
    LogoutCancelClickListener(final LogoutClickListener owner) {
        this.owner = owner;
    }

    final LogoutClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
