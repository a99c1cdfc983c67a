/*
 * Handles the confirming button of the conference exit dialog: it leaves the conference, clears
 * the activity's conference id, shows the exit toast and closes the activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;

class ConfExitDialogListener implements DialogInterface.OnClickListener {
    final ConfActivity activity;

    ConfExitDialogListener(ConfActivity confActivity) {
        this.activity = confActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.leaveConference();
        this.activity.confId = null;
        this.activity.showToastById(R.string.toast_conf_exit);
        this.activity.finish();
    }
}
