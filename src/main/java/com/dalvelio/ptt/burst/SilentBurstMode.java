/*
 * Runs the burst state machine with vibration and hand mic cues but no tones. onGrant enters TALK;
 * onTaken, or voice arriving in IDLE, enters LISTEN; onIdle, onRelease or onRevoke return to IDLE.
 * While TALK, each captured frame from onVoiceData goes to the manager's sendVoice. While LISTEN,
 * frames are queued with writePcm, except the first one from IDLE, which is written straight to
 * the audio path. Vibration lengths mark the event: 100 ms on entering talk or listen, 200 ms on
 * going idle, 500 ms on deny or revoke.
 */
package com.dalvelio.ptt.burst;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.util.Logger;

public class SilentBurstMode extends BurstAudioPlayer {

	private Logger log = Logger.getLogger(SilentBurstMode.class);

	public SilentBurstMode(BurstAudioManager owner, boolean vibrateEnabled) {
		super(owner, vibrateEnabled);
	}

	@Override
	public synchronized void onStart() {
		// Reached from the timer on underrun. In IDLE the listen has ended and the buffer is
		// drained, so playback closes with the idle cue.
		if (BurstState.IDLE == state) {
			if (playing) {
				stopPlayback();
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
			// Ids of other talkers are ignored, so an idle for someone other than the current
			// talker cannot end the burst.
			if (talkerId == id) {
				if (BurstState.TALK == state) {
					audioPath.stopVoiceRecorder();
					vibrate(200);
					HandMic.burstIdle();
				} else {
					log.debug("BurstModeMute idle writeVoice silence");
					// Playback is not stopped here; setting playing lets the timer finish the
					// queued voice and then call onStart.
					playing = true;
				}

				state = BurstState.IDLE;
			}
		}
	}

	@Override
	public synchronized void onVoice(int id, byte[] data, int length) {
		if (BurstState.LISTEN == state) {
			// A new talker during a listen gets the listen cue again; startPlayback keeps the
			// running timer and buffer.
			if (talkerId != id) {
				startPlayback();
				vibrate(100);
				talkerId = id;
			}
			writePcm(data, length);
		} else if (BurstState.IDLE == state) {
			// Closes any recorder opened by a request that did not lead to a grant before this
			// voice arrived.
			audioPath.stopVoiceRecorder();
			startPlayback();
			vibrate(100);
			talkerId = id;
			state = BurstState.LISTEN;
			audioPath.writeVoice(data, length);
		}
	}
	
	@Override
	public synchronized void onVoiceData(byte[] data, int length) {
		if (state == BurstState.TALK) {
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
			talkerId = id;
		}
	}

	@Override
	public synchronized void onDeny(int id) {
		log.debug("deny burstState: " + state);
		// A deny while listening changes nothing. Otherwise the recorder opened by onRequest is
		// closed, and the state stays as it was.
		if (BurstState.LISTEN != state) {
			audioPath.stopVoiceRecorder();
			HandMic.burstIdle();
			vibrate(500);
		}
	}

	@Override
	public synchronized void onRevoke(int id) {
		log.debug("revoke burstState: " + state);
		if (talkerId == id) {
			if (BurstState.TALK == state) {
				audioPath.stopVoiceRecorder();
				HandMic.burstIdle();
				vibrate(500);
				state = BurstState.IDLE;
			}
		}
	}


	@Override
	public synchronized void onRequest(int id) {
		log.debug("request burstState: " + state);
		// Recording starts before any grant; frames captured outside TALK are dropped by
		// onVoiceData.
		audioPath.startVoiceRecorder(owner.getVolume());
	}

	@Override
	public synchronized void onRelease(int id) {
		log.debug("release burstState: " + state);
		audioPath.stopVoiceRecorder();
		if (BurstState.TALK == state) {
			vibrate(200);
			state = BurstState.IDLE;
		} else if (BurstState.IDLE == state) {
		}
	}

	@Override
	public void onIdleTone(int id) {
		if (BurstState.IDLE == state) {
			vibrate(200);
		}
	}

}
