/*
 * Handles the record timeout broadcast for an AudioRecordManager. While mLocks is nonzero, it
 * stops recording, reports a 60000 ms timeout to the listener and cancels the timeout alarm.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * 超时广播
 * 
 */
class RecordTimeoutReceiver extends BroadcastReceiver {
	final AudioRecordManager recordManager;

	public RecordTimeoutReceiver(AudioRecordManager recordManager) {
		this.recordManager = recordManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}
		// A missing action becomes an empty string, so the equals check below never runs on null.
		String action = "";
		if (intent.getAction() == null) {
			action = "";
		} else {
			action = intent.getAction();
		}

		Log4Util.w("SDK_DEVICE", "[AudioRecordManager - onReceive] action = "
				+ action);

		if (action.equals(AudioRecordManager.AUDIOT_RECORD_TIME_OUT)) {
			if (recordManager.mLocks == 0) {
				return; // 如果超时广播之前录音已经结束 忽略当前
			}
			recordManager.stopRecord();
			if (recordManager.listener != null) {
				recordManager.listener
						.onRecordingTimeOut(60000L);
			}

			recordManager.cancelAlarmTime(AudioRecordManager.AUDIOT_RECORD_TIME_OUT);
		}
	}
}
