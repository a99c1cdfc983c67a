/*
 * Fires DoubleTapListener's delayed single-tap decision: when message 1 arrives and the owner's
 * count is still 1, meaning no second touch came, it resets the count and calls onSingleTap with
 * the touched view.
 */
package com.dalvelio.ptt.ui.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
 * created it, the one dispatching touches.
 */
class DelayedTapHandler extends Handler {
    final DoubleTapListener owner;
    final View view;

    DelayedTapHandler(DoubleTapListener owner, View v) {
        this.owner = owner;
        this.view = v;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                if (owner.clickCount == 1) {
                    owner.clickCount = 0;
                    owner.onSingleTap(view);
                }
                break;
            }
        }
    }
}
