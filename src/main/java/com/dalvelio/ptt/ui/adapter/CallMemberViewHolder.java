/*
 * Fields-only holder that pairs a DepartEntity with the name, short-name and phone text views and
 * the rounded avatar view of one row.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.db.entity.DepartEntity;

public class CallMemberViewHolder {
    DepartEntity contact;
    TextView shortNameView;
    RoundedImageView avatarView;
    TextView nameView;
    TextView phoneView;
}
