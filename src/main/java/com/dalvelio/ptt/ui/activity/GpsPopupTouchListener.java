/*
 * Touch interceptor for the GPS interval popup. It returns false for every event, so touches
 * continue to the popup's normal handling.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GpsPopupTouchListener implements View.OnTouchListener {

    GpsPopupTouchListener(GpsIntervalPopup owner) {
        this.owner = owner;
    }

    private final GpsIntervalPopup owner;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
