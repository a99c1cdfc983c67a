/*
 * Reacts to system call-state changes. When the phone is ringing or off hook, it posts a
 * SystemCallNotifier through the service's call control manager; the idle state is only logged,
 * and other states are ignored.
 */
package com.brinofen.phone.core.voice;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * The call back of registerListener function
 * 
 */
class SystemCallStateListener extends PhoneStateListener {
	final CCPService service;

	SystemCallStateListener(CCPService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Log4Util.d("onCallStateChanged: " + state + ",IncomingNumber: "
				+ incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log4Util.i("SDK_DEVICE", "system call idle.");
			break;
		// Ringing and off-hook share this branch, so each such change posts one notifier. The
		// device scan goes to postCommand instead of running inside this callback.
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log4Util.i("SDK_DEVICE",
					"handle voip call when system call offhook.");
			service.callControlManager
					.postCommand(new SystemCallNotifier(this));
			break;

		default:
			break;
		}
	}
}
