package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading view of the login screen; LoginProgressTask steps its progress while login runs.
 */
public class LoadingProgress extends ProgressBar {

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
