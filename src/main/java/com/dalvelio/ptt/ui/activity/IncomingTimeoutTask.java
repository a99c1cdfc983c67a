/*
 * Timer task for the incoming call screen. Each run adds one to the activity's elapsedSeconds.
 * Once the count passes 60, it posts a CALL_REJECT CallEvent for the current session key and
 * finishes the activity.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;

import java.util.TimerTask;

/**
 * @Description 来电等待超时任务，计数超过60次后还没有被接听则自动拒绝。
 * 
 */
class IncomingTimeoutTask extends TimerTask
{
    final IncomingActivity activity;

    /**
     * @Description 构造方法
     */
    IncomingTimeoutTask(IncomingActivity _activity)
    {
        activity = _activity;
    }

    /**
     * @Description 如果超时，构造参数然后post 发送CallEvent事件REJECT，并且销毁该Activity
     */
    @Override
    public void run()
    {
        activity.elapsedSeconds++;
        // Strictly greater than 60, so the reject fires on the run that takes the count from 60 to
        // 61.
        if(activity.elapsedSeconds > 60)
        {
            CallEntity call = new CallEntity();
            // Only the call id is set on the entity, taken from the activity's sessionKey.
            call.setCallId(activity.sessionKey);
            CallEvent rejectEvent = new CallEvent(CallEventType.CALL_REJECT, call);
            activity.postEvent(rejectEvent);
            activity.finish();
        }
    }
}
