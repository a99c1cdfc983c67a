/*
 * Singleton that keeps the PTT service connected. ReconnectReceiver feeds it connectivity and PTT
 * key broadcasts, and EventBus feeds it heartbeat alarms, PTT events and toggle states. A
 * connectivity broadcast queues a delayed IP check in ReconnectHandler, which may post a toggle
 * state back. Heartbeats and registration events run checkReconnect, which, while the network is
 * up and PttManager is enabled, walks the registration, POC setting, presence and call checks in
 * order. start subscribes and enables both managers, and reset undoes the subscriptions.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ToggleState;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;
import com.dalvelio.ptt.util.UrlUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReconnectManager extends ContextService {
	/**
	 * Fixed at 1, so start always adds the PTT key actions.
	 */
	final private int mode = 1;
	Logger logger = Logger.getLogger(ReconnectManager.class);
	private BroadcastReceiver networkReceiver;
	/**
	 * The last known local IP. register2 and ReconnectHandler write it, and it is cleared to empty
	 * when the network is lost.
	 */
	String localIp;
	/**
	 * start and reset register and unregister this shared instance, not the object they are called
	 * on.
	 */
	private static ReconnectManager instance = new ReconnectManager();
	Handler handler;

	public ReconnectManager() {
		networkReceiver = new ReconnectReceiver(this);
		handler = new ReconnectHandler(this);
		logger.info("creating ReconnectManager");
	}

	public static ReconnectManager getInstance() {
		return instance;
	}

	private void checkReconnect() {
		logger.info("onReconnectCheck");
		if (!UrlUtils.isNetworkAvailable(context)) {
			logger.info("onReconnectCheck Network invalid");
			return;
		}
		runChecks();
	}

	/**
	 * Each check after checkRegistration, except checkCallQueue, returns early unless the
	 * registration state is 2; checkCalls instead needs POC setting state 1. A pass that only
	 * requests registration therefore leaves the dependent checks to a later pass. The
	 * PTT_REGIST_SUCCESS and PTT_POCSETTING_OPEN events trigger that later pass.
	 */
	private void runChecks() {
		if (PttManager.getInstance().isEnabled()) {
			checkRegistration();
			checkPocSettings();
			checkPresence();
			checkPresenceSub();
			checkCalls();
			checkCallQueue();
		}
	}

	private void checkRegistration() {
		if (2 != PttManager.getInstance()
				.getRegistState()) {
			logger.info("onPttRegistCheck regist");
			PttManager.getInstance().regist();
		}
	}

	private void checkPocSettings() {
		if (2 != PttManager.getInstance()
				.getRegistState()) {
			logger.info("onPttRegistCheck not regist");
			return;
		}

		if (0 == PttManager.getInstance()
				.getPocSettingState()) {
			logger.info("onPttPocSettingsCheck pocSettings");
			PttManager.getInstance().pocSettings(1);
		}
	}

	private void checkPresence() {
		if (2 != PttManager.getInstance()
				.getRegistState()) {
			logger.info("onPttPresenceCheck not regist");
			return;
		}

		// The preferred presence is read again on every pass, so a changed preference is sent on
		// the next check.
		int presenceSet = SystemPreferences.getInstance().getInt(
				ConfigKey.PTT_PRESENCE);
		if (PttManager.getInstance().getPresenceState() != presenceSet) {
			logger.info("onPttPocSettingsCheck presence");
			PttManager.getInstance().presence(presenceSet);
		}
	}

	private void checkPresenceSub() {
		if (2 != PttManager.getInstance()
				.getRegistState()) {
			logger.info("onPttPresenceSubCheck not regist");
			return;
		}

		if (1 != PttManager.getInstance().getBurstState()
				&& 2 != PttManager.getInstance()
						.getBurstState()) {
			logger.info("onPttPocSettingsCheck subPresence");
		}
	}

	// re-issues calls that are missing or have been waiting for more than a minute
	private void checkCalls() {
		if (1 != PttManager.getInstance()
				.getPocSettingState()) {
			logger.info("onPttCallCheck not regist");
			return;
		}

		List<CallEntity> calls = PttManager.getInstance().getCallList();
		if (calls.size() > 0) {
			for (CallEntity entity : calls) {
				// Only attached or archived entries with call type 0 qualify, so makeCall always
				// receives call type 0.
				if ((entity.isAttached() || entity.isArchived())
						&& entity.getCallType() == 0) {
					// Looks up the live call for this call id. If there is none, a new call is
					// made. A live call not in status 4 that started over 60000 ms ago is
					// cancelled and remade; for example, one started 75 s ago qualifies, but one
					// started 30 s ago does not.
					CallEntity ce = PttManager.getInstance().getCallBySessionKey(
							entity.getCallId());
					if (ce == null) {
						PttManager.getInstance().makeCall(entity.getCallType(),
								entity.getCallId(), null);
					} else if (ce.getStatus() != 4 && TimeUtil
							.now() - ce.getStartTime() > 60000) {
						PttManager.getInstance().cancelCall(
								entity.getSessionId());
						PttManager.getInstance().makeCall(entity.getCallType(),
								entity.getCallId(), null);
						logger.error("onPttCallCheck recall timeout call %s",
								entity.getCallId());
					}
				}
			}
		}
	}

	private void checkCallQueue() {
		List<CallEntity> calls = PttManager.getInstance().getCallList();
		if (calls.size() > 0) {
			for (CallEntity entity : calls) {
				// Records in status 4 whose state is neither 1 nor 2 get subCall on their session
				// id.
				if (4 == entity.getStatus()) {
					if (1 != entity.getState()
							&& 2 != entity.getState()) {
						logger.info("onCallCheck makeCall " + entity.getCallId());
						PttManager.getInstance().subCall(entity.getSessionId());
					}
				}
			}
		}
	}

	/**
	 * Other actions, including the PTT key actions in start's filter, are ignored. Each
	 * connectivity broadcast queues its own message 1, handled 1000 ms later by ReconnectHandler.
	 */
	public void onAction(String action, Intent intent) {
		logger.info("onAction action:%s", action);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Any exception, such as unregistering a receiver that was never registered, skips the
	 * remaining call and is logged as a warning with its cause.
	 */
	public void reset() {
		logger.info("reset begin");
		try {
			EventBus.getDefault().unregister(instance);
			context.unregisterReceiver(networkReceiver);
			logger.info("reset stop");
		} catch (Exception e) {
			logger.warn("reset error:%s", e.getCause());
		}
	}

	@Override
	public void register2() {
		localIp = UrlUtils.getLocalIpAddress(getContext());
	}

	/**
	 * The isRegistered guard matters because greenrobot EventBus throws when the same subscriber
	 * registers twice. The receiver is registered as exported, and then PttManager and XdmManager
	 * are enabled.
	 */
	public void start() {
		if (!EventBus.getDefault().isRegistered(instance)) {
			EventBus.getDefault().register(instance);
		}
		IntentFilter filter = new IntentFilter();

		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION");
		if (mode == 1) {
			filter.addAction("android.intent.action.PTT.down");
			filter.addAction("android.intent.ACTION_PTT_KEY");
			filter.addAction("android.intent.ACTION_PTT_KEY_RELEASE");
			filter.addAction("android.intent.action.PTT.up");
		}
		logger.info("register actions");
		context.registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
		PttManager.getInstance().enable();
		XdmManager.getInstance().enable();
	}

	public void onEventMainThread(HeartbeatAlarmType type) {
		switch (type) {
		case ALARM_HEARTBEAT:
			checkReconnect();
			break;
		}
	}

	public void onEventMainThread(PttEventType type) {
		switch (type) {
		case PTT_REGIST_SUCCESS:
		case PTT_POCSETTING_OPEN:
			checkReconnect();
			break;
		}
	}

	/**
	 * ABLE restarts both managers, disabling before enabling, and then runs the reconnect check at
	 * once. DISABLE only disables them.
	 */
	public void onEventMainThread(ToggleState state) {
		switch (state) {
		case ABLE:
			PttManager.getInstance().disable();
			XdmManager.getInstance().disable();
			PttManager.getInstance().enable();
			XdmManager.getInstance().enable();
			checkReconnect();
			break;
		case DISABLE:
			PttManager.getInstance().disable();
			XdmManager.getInstance().disable();
			break;
		}
	}
}
