/*
 * Creates a looper on its own thread, installs a CoreHandler on it as core.handler, then drains
 * messages until the looper quits. core.handler is unset until run begins.
 */
package com.bluetooth.handmic;

import android.os.Looper;

class CoreThread extends Thread {
    final BtCore core;

    public CoreThread(BtCore core, String name) {
        super(name);
        this.core = core;
    }

    @Override
    public void run() {
        super.run();
        BtCore.log.debug("CoreThread run");
        Looper.prepare();

        core.handler = new CoreHandler(core, Looper.myLooper());

        Looper.loop();
        BtCore.log.debug("CoreThread exit");
    }
}
