/*
 * Handles the OK button of the attach-group dialog. If more than three groups are checked, it
 * shows a toast and saves nothing. Otherwise it passes the adapter's checked map to the group
 * manager's markGroupsUpdated.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.adapter.SelectDialogAdapter;

class AttachConfirmClickListener implements DialogInterface.OnClickListener {

    AttachConfirmClickListener(final AttachGroupClickListener parent, final SelectDialogAdapter adapter) {
        this.parent = parent;
        this.dialogAdapter = adapter;
    }

    final AttachGroupClickListener parent;
    final SelectDialogAdapter dialogAdapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Groups that were already attached start out checked, so the map can hold more than three
        // before any row is tapped.
        if (this.dialogAdapter.getCheckedMap().size() > 3) {
            this.parent.owner.showToastById(R.string.toast_attach_allow_three);
            return;
        }
        this.parent.owner.pttService.getGroupManager().markGroupsUpdated(this.dialogAdapter.getCheckedMap());

    }
}
