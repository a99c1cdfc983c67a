package com.dalvelio.ptt.ui.activity;

import java.util.TimerTask;

import com.dalvelio.voice.CcpHelper;

/**
 * Runs on the Timer's thread, not the UI thread. Each run counts one tick.
 */
class IncomingCallTimeoutTask extends TimerTask {
    final BrinoFenIncomingActivity activity;

    IncomingCallTimeoutTask(BrinoFenIncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerTicks++;
        // reject the incoming call once it has rung for more than 60 ticks
        if (activity.timerTicks > 60) {
            // The call is rejected before the screen closes.
            CcpHelper.getDevice().rejectCall(
                    activity.callId,
                    6
            );
            activity.finish();
        }
    }
}
