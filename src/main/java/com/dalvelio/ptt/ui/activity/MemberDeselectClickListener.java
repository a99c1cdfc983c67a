/*
 * Handles a tap on an entry in the selected-members strip. The tapped contact is unselected in the
 * contact adapter, then the strip's visibility, the grid's width and column count and the title
 * count are redrawn from the remaining selection, and the strip's adapter is reloaded from it.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.ScreenUtil;

class MemberDeselectClickListener implements AdapterView.OnItemClickListener {
    final MemberSelectActivity activity;

    MemberDeselectClickListener(MemberSelectActivity memberSelectActivity) {
        this.activity = memberSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        DepartEntity departEntity = (DepartEntity) this.activity.selectedAdapter.getItem(i);
        this.activity.contactAdapter.setContactSelected(departEntity, false);
        this.activity.contactAdapter.notifyDataSetChanged();
        if (this.activity.contactAdapter.getSelectedContacts().size() > 0) {
            this.activity.selectLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.activity.memberGrid.getLayoutParams();
            // The grid is 75 dp per selected contact with one column each, so three picks give a
            // 225 dp wide, three-column row.
            layoutParams.width = this.activity.contactAdapter.getSelectedContacts().size() * ScreenUtil.getInstance(this.activity).dpToPx(75);
            this.activity.memberGrid.setLayoutParams(layoutParams);
            this.activity.memberGrid.setNumColumns(this.activity.contactAdapter.getSelectedContacts().size());
            String string = this.activity.getResources().getString(R.string.select_contacts_list);
            // The title is the list label followed by the count formatted into select_contact_num.
            this.activity.setTitleText(new StringBuilder(String.valueOf(string)).append(String.format(this.activity.getResources().getString(R.string.select_contact_num), new Object[]{Integer.valueOf(this.activity.contactAdapter.getSelectedContacts().size())})).toString());
        } else {
            // With no selection the strip is gone and the title drops the count.
            this.activity.selectLayout.setVisibility(View.GONE);
            this.activity.setTitleById(R.string.select_contacts_list);
        }
        // The strip's items are re-read from the contact adapter so both lists agree after the
        // removal.
        this.activity.selectedAdapter.setItems(this.activity.contactAdapter.getSelectedContacts());
        this.activity.selectedAdapter.notifyDataSetChanged();
    }
}
