/*
 * Caches one dialog row's check box and title view for reuse.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class SelectItemViewHolder {
    CheckBox checkBox;
    TextView titleView;
}
