package com.dalvelio.ptt.pttservice.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * The heartbeat alarm: once a minute an AlarmManager broadcast reaches HeartbeatReceiver, which
 * posts ALARM_HEARTBEAT for the managers that check on their state.
 */
public class HeartbeatManager {
	static final String ACTION = "com.dalvelio.ptt.pttservice.manager.heartbeatmanager";
	private static final long PERIOD = 60000;

	Logger logger = Logger.getLogger(HeartbeatManager.class);
	private Context context;
	private HeartbeatReceiver receiver;
	private PendingIntent alarm;

	HeartbeatManager(Context context) {
		this.context = context;
		receiver = new HeartbeatReceiver(this);
	}

	public void start() {
		logger.info("start");
		context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
		alarm = PendingIntent.getBroadcast(context, 0, new Intent(ACTION).setPackage(context.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PERIOD,
				PERIOD, alarm);
	}

	public void stop() {
		logger.info("stop");
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
		context.unregisterReceiver(receiver);
	}

	/**
	 * The engine keeps the registration alive by itself; the beat is only logged here.
	 */
	void sendHeartbeat() {
		logger.info("sendHeartbeat");
	}

	void handleAlarm(HeartbeatAlarmType type) {
		EventBus.getDefault().post(type);
	}
}
