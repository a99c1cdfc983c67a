/*
 * Fronts the push-to-talk burst events for one service. Each event method takes a private lock and
 * forwards the id to the current mode handler: a TipBurstMode when tips are on, a SilentBurstMode
 * when they are off. The constructor reads both switches from SystemPreferences, builds the
 * VoiceAudioController the handler plays and records through, and caches the TelephonyManager the
 * handler checks before vibrating. Subclasses supply sendVoice, which the handler calls with
 * captured frames while talking. Mute and volume are plain fields the handler reads: mute silences
 * tones in tip mode, and volume goes to the recorder on request.
 */
package com.dalvelio.ptt.burst;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.manager.PttServiceController;
import com.dalvelio.ptt.util.Logger;

abstract public class BurstAudioManager {
	
	private Logger log = Logger.getLogger(BurstAudioManager.class);
	private Context context = null;
	/**
	 * Guards modeHandler. Every event dispatch and the handler swap in setTipEnabled hold it, so
	 * no event reaches a handler while it is being replaced.
	 */
	private Object lock = new Object();
	protected PttServiceController service = null;
	protected VoiceAudioController audioPath = null;
	protected int maxQueue = 10;
	
	private boolean tipEnabled = true;
	private boolean vibratorEnabled = true;
	
	private boolean muted = false;
	private int volume = 1;
	
	private BurstAudioPlayer modeHandler;
	
	private TelephonyManager telephony;
	
	public BurstAudioManager(PttServiceController service) {
		this.service = service;
		context = service.getContext();
		// Must exist before the handler is built, because the BurstAudioPlayer constructor fetches
		// it through getAudioPath and registers itself as its callback.
		audioPath = new VoiceAudioController(context);
		tipEnabled = SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_TIP_SWITCH);
		vibratorEnabled = SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_VIBRATOR_SWITCH);

		// The hand mic's tones are muted whenever tips are off, and setTipEnabled keeps the same
		// rule.
		HandMic.setToneMute(tipEnabled? false: true);

		if (tipEnabled) {
			modeHandler = new TipBurstMode(this, vibratorEnabled);
		} else {
			modeHandler = new SilentBurstMode(this, vibratorEnabled);
		}

		telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	public Context getContext() {
		return this.context;
	}
	
	public void onIdleBurst(int id) {
		synchronized (lock) {
			modeHandler.onIdle(id);
		}
	}

	public void onVoiceFrame(int id, byte[] voice, int length) {
		synchronized (lock) {
			modeHandler.onVoice(id, voice, length);
		}
	}

	/**
	 * Acts only on a real change. The old handler's playback is stopped and the replacement handler
	 * starts in IDLE with empty queues, so the old handler's talk or listen state is dropped.
	 */
	public void setTipEnabled(boolean enabled) {
		if (tipEnabled!=enabled) {
			HandMic.setToneMute(enabled? false: true);
			synchronized (lock) {
				modeHandler.stopPlayback();
				if (enabled) {
					modeHandler = new TipBurstMode(this, vibratorEnabled);
				} else {
					modeHandler = new SilentBurstMode(this, vibratorEnabled);
				}
			}
			tipEnabled = enabled;
			SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_TIP_SWITCH, enabled);
		}
	}
	
	public VoiceAudioController getAudioPath() {
		return this.audioPath;
	}
	
	public void onGrant(int id) {
		synchronized (lock) {
			modeHandler.onGrant(id);
		}
	}
	
	/**
	 * Called by the handler's onVoiceData while its state is TALK, with the id from the last
	 * grant.
	 */
	public abstract void sendVoice(int id, byte[] voice, int length);
	
	/**
	 * Runs without the lock. The flag is pushed to the current handler and also saved, so a
	 * handler built later by setTipEnabled starts with the same value.
	 */
	public void setVibratorEnabled(boolean enabled) {
		modeHandler.setVibrateEnabled(enabled);
		
		vibratorEnabled = enabled;
		SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_VIBRATOR_SWITCH, enabled);
	}
	
	public TelephonyManager getTelephonyManager() {
		return telephony;
	}

	public void onTaken(int id) {
		synchronized (lock) {
			modeHandler.onTaken(id);
		}
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}
	
	public void onDeny(int id) {
		synchronized (lock) {
			modeHandler.onDeny(id);
		}
	}

	public boolean isMuted() {
		return muted;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * Passed unchanged to startVoiceRecorder when a request arrives; no range is enforced here.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}
	
	public void onRevoke(int id) {
		synchronized (lock) {
			modeHandler.onRevoke(id);
		}
	}

	public void onRequest(int id) {
		synchronized (lock) {
			modeHandler.onRequest(id);
		}
	}
	
	public void onRelease(int id) {
		synchronized (lock) {
			modeHandler.onRelease(id);
		}
	}

	public void onIdleTone(int id) {
		synchronized (lock) {
			modeHandler.onIdleTone(id);
		}
	}

}
