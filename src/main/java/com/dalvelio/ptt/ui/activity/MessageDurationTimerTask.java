/*
 * Timer task that, on each tick, posts a duration update to the activity's UI thread, since
 * Android views may only be changed there.
 */
package com.dalvelio.ptt.ui.activity;

import java.util.TimerTask;

class MessageDurationTimerTask extends TimerTask {
    final MessageActivity activity;

    MessageDurationTimerTask(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new MessageDurationUpdateRunnable(this));
    }
}
