/*
 * Handles taps on the member grid. The tapped ContactEntity is matched by phone to a directory
 * user through the group manager, and that user is deselected in the contact adapter, which then
 * redraws.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;

/**
 * Member grid of ChatMemberSelectActivity: a tapped member is taken out of the selection.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMemberSelectActivity activity;

    GridItemClickListener(ChatMemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactEntity member = (ContactEntity) activity.memberAdapter.getItem(position);
        DepartEntity user = activity.pttService.getGroupManager().getUserByPhone(member.getPhone());
        // A member whose phone has no directory entry stays selected.
        if (user != null) {
            activity.contactAdapter.setContactSelected(user, false);
            activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
