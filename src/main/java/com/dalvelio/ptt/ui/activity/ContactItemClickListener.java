/*
 * Handles taps on the contact list according to the type of the adapter item. A DepartEntity row
 * is toggled in the adapter's selection, which is keyed by phone. A RecordEntity row makes the
 * adapter show that department's users and sub-departments, both taken from the service's group
 * manager.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;

/**
 * Contact list of ChatMemberSelectActivity: a user row toggles its selection, a department row
 * opens that department.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMemberSelectActivity activity;

    ContactItemClickListener(ChatMemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = activity.contactAdapter.getItem(position);
        if (item instanceof DepartEntity) {
            DepartEntity user = (DepartEntity) item;
            // The selection is looked up by phone, so the new state is the inverse of whatever the
            // adapter holds for that number.
            activity.contactAdapter.setContactSelected(user, !activity.contactAdapter.isContactSelected(user.getPhone()));
            activity.contactAdapter.notifyDataSetChanged();
        } else if (item instanceof RecordEntity) {
            int departId = ((RecordEntity) item).getDepartId();
            // The department id is set before both lists are replaced. An item of any other type
            // is ignored.
            activity.contactAdapter.setCurrentDepartId(departId);
            activity.contactAdapter.setContacts(activity.pttService.getGroupManager().getUsersByDepart(departId));
            activity.contactAdapter.setDepartments(activity.pttService.getGroupManager().getDepartsByParent(departId));
        }
    }
}
