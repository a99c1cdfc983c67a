/*
 * Touch hook that switches the message screen back to burst mode when a press starts and returns
 * false, so the view still receives and handles the whole gesture.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchHideListener implements View.OnTouchListener {
    final MessageActivity activity;

    MessageTouchHideListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On a press the screen switches to burst mode.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.showBurstMode();
        }
        return false;
    }
}
