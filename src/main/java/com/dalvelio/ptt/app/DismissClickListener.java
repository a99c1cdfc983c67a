/*
 * Negative-button handler for the confirm dialog; it only closes the dialog and leaves the
 * manager's state untouched.
 */
package com.dalvelio.ptt.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    DismissClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
