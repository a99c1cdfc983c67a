/*
 * Handles taps on rows of the attach-group dialog by toggling the tapped group's id in the
 * SelectDialogAdapter, which AttachConfirmClickListener reads later.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.ui.adapter.SelectDialogAdapter;

class AttachItemClickListener implements AdapterView.OnItemClickListener {
    AttachItemClickListener(final AttachGroupClickListener parent, final SelectDialogAdapter adapter) {
        this.parent = parent;
        this.dialogAdapter = adapter;
    }

    final AttachGroupClickListener parent;
    final SelectDialogAdapter dialogAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupEntity group = (GroupEntity) this.dialogAdapter.getItem(position);
        this.dialogAdapter.toggleChecked(group.getGroupId());

        // The toggle is applied first and then the count is checked. If more than three ids are
        // now checked, the same id is toggled back before the toast, which undoes the tap.
        if (this.dialogAdapter.getCheckedMap().size() > 3) {
            this.dialogAdapter.toggleChecked(group.getGroupId());
            this.parent.owner.showToastById(R.string.toast_attach_allow_three);
        }
    }
}
