/*
 * Touch interceptor for the burst popup. It returns false for every event, so touches continue to
 * the popup's normal handling.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class BurstPopupTouchListener implements View.OnTouchListener {

    BurstPopupTouchListener(BurstPopup owner) {
        this.owner = owner;
    }

    private final BurstPopup owner;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
