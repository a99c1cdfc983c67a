/*
 * Cancel button of the download dialog: closes the dialog and sets the manager's cancelled flag,
 * which stops DownloadTask's read loop after its current chunk.
 */
package com.dalvelio.ptt.app;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    CancelDownloadListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
