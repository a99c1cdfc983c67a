package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.ui.adapter.SelectDialogAdapter;

import java.util.List;

/**
 * Opens a dialog for choosing attached groups, with attached groups checked in advance.
 */
class AttachGroupClickListener implements View.OnClickListener {

    AttachGroupClickListener(final SettingActivity owner) {
        this.owner = owner;
    }

    final SettingActivity owner;

    @Override
    public void onClick(View v) {
        final SelectDialogAdapter dialogAdapter = new SelectDialogAdapter(this.owner);

        List<GroupEntity> groups = this.owner.pttService.getGroupManager().getGroups();
        dialogAdapter.setItems(groups);

        // Each attached group is toggled once, from unchecked to checked.
        for (GroupEntity group : groups) {
            if (group.isAttached()) {
                dialogAdapter.toggleChecked(group.getGroupId());
            }
        }

        // Item taps enforce the three-group limit, and confirm stores the checked map.
        this.owner.showListDialog(R.string.title_attach_group, dialogAdapter, new AttachItemClickListener(this, dialogAdapter), new AttachConfirmClickListener(this, dialogAdapter));
    }
}
