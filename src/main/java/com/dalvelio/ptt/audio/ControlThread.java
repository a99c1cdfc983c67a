/*
 * Looper thread for the controller; run publishes a ControlHandler bound to it, then blocks
 * processing messages.
 */
package com.dalvelio.ptt.audio;

import android.os.Looper;

class ControlThread extends Thread
{
    final VoiceAudioController owner;

    ControlThread(VoiceAudioController c)
    {
        super();
        owner = c;
    }

    public void run()
    {
        Looper.prepare();
        owner.controlHandler = new ControlHandler(this);
        Looper.loop();
    }
}
