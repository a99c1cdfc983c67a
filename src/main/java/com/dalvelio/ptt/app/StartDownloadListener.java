/*
 * Positive action handed to the update confirm dialog: opens the download progress dialog with the
 * captured Context, which also starts the download thread.
 */
package com.dalvelio.ptt.app;

import android.content.Context;
import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;
    final Context context;

    StartDownloadListener(UpdateManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showDownloadDialog(context);
    }

}
