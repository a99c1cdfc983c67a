/*
 * Handles taps in the contact list, which holds both people and departments. A person is flipped
 * between selected and unselected, after which the selected strip, the grid size and the title
 * count are rebuilt from the adapter's selection. A department replaces the list with its own
 * users and child departments, so repeated taps move down the tree.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.util.ScreenUtil;

import java.util.List;

class MemberToggleClickListener implements AdapterView.OnItemClickListener {
    final MemberSelectActivity activity;

    MemberToggleClickListener(MemberSelectActivity memberSelectActivity) {
        this.activity = memberSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        // A null item, or one that is neither entity type, leaves everything unchanged.
        Object item = this.activity.contactAdapter.getItem(i);
        if (item != null) {
            if (item instanceof DepartEntity) {
                DepartEntity departEntity = (DepartEntity) item;
                // The check is made by phone number, then the flip is applied to the entity
                // itself.
                if (this.activity.contactAdapter.isContactSelected(departEntity.getPhone())) {
                    this.activity.contactAdapter.setContactSelected(departEntity, false);
                } else {
                    this.activity.contactAdapter.setContactSelected(departEntity, true);
                }
                this.activity.contactAdapter.notifyDataSetChanged();
                if (this.activity.contactAdapter.getSelectedContacts().size() > 0) {
                    this.activity.selectLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = this.activity.memberGrid.getLayoutParams();
                    // Width is 75 dp times the count with one column per contact; two picks give
                    // 150 dp and two columns.
                    layoutParams.width = this.activity.contactAdapter.getSelectedContacts().size() * ScreenUtil.getInstance(this.activity).dpToPx(75);
                    this.activity.memberGrid.setLayoutParams(layoutParams);
                    this.activity.memberGrid.setNumColumns(this.activity.contactAdapter.getSelectedContacts().size());
                    String string = this.activity.getResources().getString(R.string.select_contacts_list);
                    // The title becomes the list label with the count formatted into
                    // select_contact_num appended.
                    this.activity.setTitleText(new StringBuilder(String.valueOf(string)).append(String.format(this.activity.getResources().getString(R.string.select_contact_num), new Object[]{Integer.valueOf(this.activity.contactAdapter.getSelectedContacts().size())})).toString());
                } else {
                    // Nothing is left selected, so the strip is removed from layout and the plain
                    // title comes back.
                    this.activity.selectLayout.setVisibility(View.GONE);
                    this.activity.setTitleById(R.string.select_contacts_list);
                }
                // The strip is reloaded last, after the selection has changed.
                this.activity.selectedAdapter.setItems(this.activity.contactAdapter.getSelectedContacts());
                this.activity.selectedAdapter.notifyDataSetChanged();
            } else if (item instanceof RecordEntity) {
                // open the tapped department and show its content
                RecordEntity recordEntity = (RecordEntity) item;
                // Both lists are read with the record's depart id, which is also stored as the
                // adapter's current department.
                List users = this.activity.pttService.getGroupManager().getUsersByDepart(recordEntity.getDepartId());
                List departs = this.activity.pttService.getGroupManager().getDepartsByParent(recordEntity.getDepartId());
                this.activity.contactAdapter.setCurrentDepartId(recordEntity.getDepartId());
                this.activity.contactAdapter.setContacts(users);
                this.activity.contactAdapter.setDepartments(departs);
            }
        }
    }
}
