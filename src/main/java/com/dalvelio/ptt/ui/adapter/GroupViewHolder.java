/*
 * Fields-only holder that pairs a RecordEntity with the name text and icon view of one row.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.db.entity.RecordEntity;

public class GroupViewHolder {
    RecordEntity depart;
    TextView nameView;
    ImageView iconView;
}
