/*
 * Runs on BtCore's timer every 30 s, posting 12 each time and, once the deadline passes, posting
 * 13 and 15 and moving the deadline five minutes ahead.
 */
package com.bluetooth.handmic;

import java.util.TimerTask;

class CheckTimerTask extends TimerTask {
    final BtCore core;

    CheckTimerTask(BtCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        BtCore.log.debug("checkTimer");
        if (System.currentTimeMillis() > core.deadline) {
            core.deadline = System.currentTimeMillis() + 300000L;
            core.sendMessage(13);
            core.sendMessage(15);
        }
        core.sendMessage(12);
    }
}
