/*
 * Row view cache for item_contact rows, stored as the row's tag by ContactListAdapter.getView so
 * recycled rows skip findViewById. contact holds the entity last bound to the row.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.db.entity.DepartEntity;

public class ContactViewHolder {
        DepartEntity contact;  // 联系人

        View sectionDivider;
        View listDivider;
        TextView sectionLabel;
        CheckBox checkBox;
        RoundedImageView avatar;
        TextView shortNameText;
        TextView nameText;
        TextView descText;
}
