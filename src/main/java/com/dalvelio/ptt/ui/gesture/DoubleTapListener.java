/*
 * Tells single taps from double taps by counting ACTION_DOWN touches: the first touch schedules a
 * delayed check through DelayedTapHandler, and a second touch before that check runs resets the
 * count and reports onDoubleTap. If no second touch arrives, the handler resets the count and
 * reports onSingleTap, so each touch pair yields exactly one callback.
 */
package com.dalvelio.ptt.ui.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleTapListener implements View.OnTouchListener {

    /**
     * Shared with DelayedTapHandler, which reads and resets it from its message callback.
     */
    volatile int clickCount = 0;
    private final int delayMillis;

    public DoubleTapListener() {
        this.delayMillis = 1;
    }

    public abstract void onSingleTap(View v);

    public abstract void onDoubleTap(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                clickCount++;
                if (clickCount == 1) {
                    // a second touch within 200 ms counts as a double tap
                    Handler singleTap = new DelayedTapHandler(this, v);
                    Message m = Message.obtain(singleTap);
                    m.what = 1;
                    singleTap.sendMessageDelayed(m, 200L);
                } else if (clickCount == 2) {
                    clickCount = 0;
                    onDoubleTap(v);
                    // Only the second touch is consumed; first touches and all other actions
                    // return false so the view still gets them.
                    result = true;
                }
        }
        return result;
    }

}
