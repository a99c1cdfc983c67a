/*
 * Tag cache for item_depart rows, holding the department's name and expand-icon views.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.db.entity.RecordEntity;

public class DepartViewHolder {
    RecordEntity depart;

    TextView nameText;
    ImageView expandIcon;
}
