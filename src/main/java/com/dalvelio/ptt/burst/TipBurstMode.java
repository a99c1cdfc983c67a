/*
 * Runs the same burst state machine as SilentBurstMode and adds a VoiceAudioController tone for
 * each event, skipped while the manager is muted. tonePending links a grant to the talk tone:
 * onGrant sets it, and the next captured frame in onVoiceData plays the talk tone instead of being
 * sent. After that, frames go to sendVoice only while the state is TALK and isTonePlaying does not
 * return 1, so voice is held back while a tone sounds. Idle, release, and voice arriving in IDLE
 * clear the flag.
 */
package com.dalvelio.ptt.burst;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.util.Logger;

public class TipBurstMode extends BurstAudioPlayer {
	private Logger log = Logger.getLogger(TipBurstMode.class);
	private boolean tonePending = false;

	public TipBurstMode(BurstAudioManager owner, boolean vibrateEnabled) {
		super(owner, vibrateEnabled);
	}

	@Override
	public synchronized void onStart() {
		if (BurstState.IDLE == state) {
			if (playing) {
				stopPlayback();
				// The idle tone sounds only when not muted, but vibration and the hand mic cue
				// happen either way.
				if (true!=owner.isMuted()) {
					audioPath.startTone(VoiceAudioController.idleState);
				}
				vibrate(200);
				HandMic.burstIdle();
			}
		} else if (BurstState.TALK == state) {
			stopPlayback();
		}
	}

	@Override
	public synchronized void onIdle(int id) {
		log.debug("idle burstState: " + state);
		if (BurstState.IDLE != state) {
			if (talkerId == id) {
				if (BurstState.TALK == state) {
					audioPath.stopVoiceRecorder();
					if (true!=owner.isMuted()) {
						audioPath.startTone(VoiceAudioController.idleState);
					}
					tonePending = false;
					vibrate(200);
					HandMic.burstIdle();
				} else {
					playing = true;
				}

				state = BurstState.IDLE;
			}
		}
	}

	@Override
	public synchronized void onVoice(int id, byte[] data, int length) {
		if (BurstState.LISTEN == state) {
			if (talkerId != id) {
				startPlayback();
				if (true!=owner.isMuted()) {
					audioPath.startTone(VoiceAudioController.listenState);
				}
				vibrate(100);
				talkerId = id;
			}
			writePcm(data, length);
		} else if (BurstState.IDLE == state) {
			audioPath.stopVoiceRecorder();
			tonePending = false;
			startPlayback();
			if (true!=owner.isMuted()) {
				audioPath.startTone(VoiceAudioController.listenState);
			}
			vibrate(100);
			talkerId = id;
			state = BurstState.LISTEN;
			audioPath.writeVoice(data, length);
		}
	}

	@Override
	public synchronized void onVoiceData(byte[] data, int length) {
		if (tonePending) {
			if (true!=owner.isMuted()) {
				audioPath.startTone(VoiceAudioController.talkState);
			}
			tonePending = false;
		} else if ((state == BurstState.TALK) && (1 != audioPath.isTonePlaying())) {
			owner.sendVoice(talkerId, data, length);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public synchronized void onGrant(int id) {
		log.debug("grant burstState: " + state);
		if (BurstState.LISTEN == state) {
			stopPlayback();
		}
		vibrate(100);
		state = BurstState.TALK;
		// Cleared by onVoiceData on the first captured frame after this grant, which plays the
		// talk tone.
		tonePending = true;
		talkerId = id;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public synchronized void onTaken(int id) {
		log.debug("taken burstState: " + state);
		if (BurstState.TALK != state) {
			state = BurstState.LISTEN;
			startPlayback();
			vibrate(100);
			if (true!=owner.isMuted()) {
				audioPath.startTone(VoiceAudioController.listenState);
			}
			talkerId = id;
		}
	}

	@Override
	public synchronized void onDeny(int id) {
		log.debug("deny burstState: " + state);
		// Deny is ignored while listening; otherwise the recorder closes and the deny tone plays,
		// with the state left unchanged.
		if (BurstState.LISTEN != state) {
			audioPath.stopVoiceRecorder();
			HandMic.burstIdle();
			if (true!=owner.isMuted()) {
				audioPath.startTone(VoiceAudioController.denyState);
			}
			vibrate(500);
		}
	}

	@Override
	public synchronized void onRevoke(int id) {
		log.debug("revoke burstState: " + state);
		if (talkerId == id) {
			// Only the current talker's revoke in TALK counts; it closes the recorder and returns
			// to IDLE with the revoke tone.
			if (BurstState.TALK == state) {
				audioPath.stopVoiceRecorder();
				HandMic.burstIdle();
				if (true!=owner.isMuted()) {
					audioPath.startTone(VoiceAudioController.revokeState);
				}
				vibrate(500);
				state = BurstState.IDLE;
			}
		}
	}

	@Override
	public synchronized void onRequest(int id) {
		log.debug("request burstState: " + state);
		audioPath.startVoiceRecorder(owner.getVolume());
	}

	@Override
	public synchronized void onRelease(int id) {
		log.debug("release burstState: " + state);
		audioPath.stopVoiceRecorder();
		// Cleared in any state because onVoiceData checks the flag before the state, so a pending
		// tone would otherwise play on a later recording.
		tonePending = false;
		if (BurstState.TALK == state) {
			if (true!=owner.isMuted()) {
				audioPath.startTone(VoiceAudioController.releaseState);
			}
			vibrate(200);
			state = BurstState.IDLE;
		} else if (BurstState.IDLE == state) {
		}
	}

	@Override
	public void onIdleTone(int id) {
		if (BurstState.IDLE == state) {
			// Plays the message tone and a 200 ms vibration, only while no burst is running.
			audioPath.startTone(VoiceAudioController.messageState);
			vibrate(200);
		}
	}

}
