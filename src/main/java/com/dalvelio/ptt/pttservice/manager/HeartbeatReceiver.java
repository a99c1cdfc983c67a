/*
 * Receives broadcasts for HeartbeatManager and sends a heartbeat when the action matches the
 * manager's heartbeat action.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;

class HeartbeatReceiver extends BroadcastReceiver 
{

	final HeartbeatManager owner;

	HeartbeatReceiver(HeartbeatManager ow)
	{
		super();
		this.owner = ow;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		owner.logger.info("im#receive action:%s", action);
		if(action.equals("com.dalvelio.ptt.pttservice.manager.heartbeatmanager"))
		{
			this.owner.sendHeartbeat();
		}
		// Runs for every received action, not only the matching one, so the alarm is handled even
		// when no heartbeat is sent.
		this.owner.handleAlarm(HeartbeatAlarmType.ALARM_HEARTBEAT);
	}


}
