/*
 * Routes connectivity-change broadcasts and the periodic check action to the service, and ignores
 * a null context or intent and any other action.
 */
package com.brinofen.phone.core.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * Receives connectivity changes and the periodic check action and hands them
 * to the service.
 * 
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final CCPService service;

	public NetworkChangeReceiver(CCPService service) {
		this.service = service;
		
		// Refreshes the network state as soon as the receiver is built. If the type is then -1,
		// the current time is stored as the last disconnect time.
		service.updateNetworkState();
		if (service.curNetworkType == -1) {
			service.lastDisconnectTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}

		// A null action becomes an empty string, so the equals calls below cannot throw and the
		// broadcast matches neither branch.
		String strAction = (intent.getAction() == null ? "" : intent
				.getAction());

		Log4Util.d("SDK_DEVICE", "[CCPService - onReceive] action = " + strAction);

		if (strAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			service.handleNetChanged(intent);
		} else if (strAction.equals("com.ccp.phone.intent.CHECK_ATTIME_ACTION")) {
			service.handleCheckAction();
		}
	}
}
