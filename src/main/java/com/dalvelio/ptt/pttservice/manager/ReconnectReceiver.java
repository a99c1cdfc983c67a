package com.dalvelio.ptt.pttservice.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every action from start's filter; onAction acts only on connectivity changes.
 */
class ReconnectReceiver extends BroadcastReceiver {
	final ReconnectManager owner;

	ReconnectReceiver(ReconnectManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		owner.logger.info("onReceive action:%s", action);
		owner.onAction(action, intent);
	}

}
