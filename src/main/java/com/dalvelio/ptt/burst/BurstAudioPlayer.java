/*
 * Holds the state and audio plumbing shared by both burst modes: the IDLE/TALK/LISTEN state, the
 * current talker id, and a linear PCM buffer that incoming voice is appended to and a timer
 * drains. startPlayback opens the player and schedules a PlaybackTimerTask every 100 ms, which
 * reads 320-byte chunks with readPcm and writes them to the audio path. stopPlayback closes the
 * player, cancels the timer and rewinds both positions. Because the buffer rewinds only on those
 * calls, one playback holds at most 1920000 bytes (6000 chunks) before writePcm logs an overflow
 * and drops frames.
 */
package com.dalvelio.ptt.burst;

import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.dalvelio.ptt.audio.VoiceCallback;
import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.util.Logger;

import java.util.Arrays;
import java.util.Timer;

abstract public class BurstAudioPlayer implements VoiceCallback {

	Logger log = Logger.getLogger(BurstAudioPlayer.class);
	protected VoiceAudioController audioPath = null;
	protected BurstState state;
	protected int talkerId = 0;
	/**
	 * When true, the next underrun ends playback through onStart. stopPlayback clears it, and a
	 * mode's onIdle sets it again when the listened talker goes idle.
	 */
	protected boolean playing = true;
	protected boolean vibrateEnabled = true;
	/**
	 * Five 320-byte chunks, the most one timer tick writes; it is fed on underrun while playing is
	 * false.
	 */
	protected byte[] silenceBuffer = new byte[1600];
	protected BurstAudioManager owner;
	private Timer timer = null;
	private final int periodMs = 100;
	final int maxChunks = 5;
	byte[] pcmBuffer = new byte[1920000];
	int pcmWritePos = 0;
	int pcmReadPos = 0;
	byte[] chunk = new byte[320];
	private Vibrator vibrator;
	
	public BurstAudioPlayer(BurstAudioManager owner, boolean vibrateEnabled) {
		state = BurstState.IDLE;
		this.owner = owner;
		audioPath = owner.getAudioPath();
		audioPath.setCallback(this);
		this.vibrateEnabled = vibrateEnabled;
		Arrays.fill(silenceBuffer, (byte)0);

	}
	
	public abstract void onIdle(int tid);

	public abstract void onGrant(int id);

	public void setVibrateEnabled(boolean enabled) {
		this.vibrateEnabled = enabled;
	}
	
	/**
	 * Not synchronized itself; its callers in both modes run inside synchronized onVoice, so it
	 * shares readPcm's monitor.
	 */
	protected void writePcm(byte[] pcm, int length) {
		if (this.pcmWritePos + length > this.pcmBuffer.length) {
			this.log.error("BtAudioRecord writePcmaData overflow");
		} else {
			System.arraycopy(pcm, 0, this.pcmBuffer, this.pcmWritePos, length);
			this.pcmWritePos += length;
		}
		
	}

	public synchronized int readPcm(byte[] pcm, int length) {
		int i = 0;
		// Copies two bytes per step until length is reached or the data runs out, so the result is
		// the count of bytes copied. A result below the chunk length tells the timer task the
		// buffer underran.
		for (i = 0; i < length && this.pcmReadPos < this.pcmWritePos; i += 2) {
			pcm[i] = this.pcmBuffer[this.pcmReadPos];
			pcm[i+1] = this.pcmBuffer[this.pcmReadPos + 1];
			this.pcmReadPos += 2;
		}

		return i;
	}

	public abstract void onVoice(int id, byte[] voice, int length);

	public abstract void onTaken(int id);
	
	protected void startPlayback() {
		log.debug("startPlayer");
		
		audioPath.startVoicePlayer();
		// Only a fresh timer rewinds the buffer; a call while playback is already running keeps
		// the queued data.
		if (this.timer == null) {
			this.pcmReadPos = 0;
			this.pcmWritePos = 0;
			this.timer = new Timer();
			
			this.timer.schedule(new PlaybackTimerTask(this), this.periodMs, this.periodMs);
		}
	}

	public abstract void onDeny(int id);
	
	protected synchronized void stopPlayback() {
		log.debug("stopPlayer");
		playing = false;
		
		audioPath.stopVoicePlayer();
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.pcmReadPos = 0;
			this.pcmWritePos = 0;
		}
	}

	public abstract void onRevoke(int id);

	public abstract void onRequest(int id);
	
	public abstract void onRelease(int id);

	public abstract void onIdleTone(int id);

	public synchronized void vibrate(int period){
		if (vibrateEnabled) {
			// No vibration while the phone's call state is anything but idle.
			if (TelephonyManager.CALL_STATE_IDLE !=
					owner.getTelephonyManager().getCallState()) {
				log.debug("startVibrate calling");
			} else {
				vibrator = (Vibrator)owner.getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(period);
			}
		}
	}

}
