/*
 * Runs on the UI thread once per timer tick, adding one to the burst seconds and showing the new
 * total, so after 65 ticks the label shows formatDuration(65).
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.util.AppUtils;

class MessageDurationUpdateRunnable implements Runnable {
    final MessageDurationTimerTask task;

    MessageDurationUpdateRunnable(MessageDurationTimerTask messageDurationTimerTask) {
        this.task = messageDurationTimerTask;
    }

    @Override
    public void run() {
        this.task.activity.burstSeconds = this.task.activity.burstSeconds + 1;
        this.task.activity.burstTimeText.setText(AppUtils.formatDuration(this.task.activity.burstSeconds));
    }
}
