/*
 * A centered, small, secondary-colored text row showing a message time formatted by TimeUtil.
 */
package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.util.TimeUtil;

/**
 * The time header between messages.
 */
public class TimeRenderView extends TextView {

    private TimeRenderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        // Vertical padding only, 6 dp above and below.
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.text_secondary));
        setTextSize(12);
    }

    public static TimeRenderView create(Context context, ViewGroup parent) {
        return new TimeRenderView(context);
    }

    /**
     * seconds since 1970
     */
    public void setTime(Integer seconds) {
        // The long literal makes the multiply 64-bit: 1700000000 seconds becomes 1700000000000 ms,
        // which would overflow an int.
        setText(TimeUtil.formatTime(seconds * 1000L));
    }
}
