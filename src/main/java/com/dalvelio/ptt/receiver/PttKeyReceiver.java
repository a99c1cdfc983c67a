/*
 * Turns incoming broadcasts into PttKeyEvent values on the default EventBus. The
 * com.yl.ptt.keydown and com.yl.ptt.keyup actions map to PTT_KEY_DOWN and PTT_KEY_UP, and the
 * boot-completed broadcast maps to BOOT_COMPLETED. Any other action is logged and dropped.
 */
package com.dalvelio.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * The receiver of key down/up/broadcast.
 *
 */
public class PttKeyReceiver extends BroadcastReceiver
{
    private Logger logger = Logger.getLogger(PttKeyReceiver.class);

    private void postEvent(Object event)
    {
        EventBus.getDefault().post(event);
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        logger.debug("onReceive " + action);
        // Actions are compared as exact, case-sensitive strings.
        if (action.equals("com.yl.ptt.keydown"))
        {
            postEvent(PttKeyEvent.PTT_KEY_DOWN);
        }
        else if (action.equals("com.yl.ptt.keyup"))
        {
            postEvent(PttKeyEvent.PTT_KEY_UP);
        }
        else if (action.equals(Intent.ACTION_BOOT_COMPLETED))
        {
            postEvent(PttKeyEvent.BOOT_COMPLETED);
        }
    }

}
