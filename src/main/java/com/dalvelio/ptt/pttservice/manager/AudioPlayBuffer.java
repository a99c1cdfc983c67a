/*
 * Collects voice packets from the burst audio layer into a 6400-byte buffer and passes them to the
 * PttManager in batches. sendVoice appends each packet. Once the counted length reaches the
 * inherited maxQueue, it sends the batch, clears the buffer and posts that packet's peak volume as
 * an event. onRequest starts each burst with an empty buffer, and onRelease sends whatever remains
 * before clearing. bufferLock guards the length and offset on every path.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.burst.BurstAudioManager;
import com.dalvelio.ptt.pttservice.event.AudioEventType;
import com.dalvelio.ptt.pttservice.event.PttEvent;
import com.dalvelio.ptt.util.CryptoUtil;

class AudioPlayBuffer extends BurstAudioManager {
	private int bufferedLength;
	private int bufferOffset;
	private byte[] buffer;
	private Object bufferLock;
	
	final PttManager pttManager;
	
	public AudioPlayBuffer(PttManager pttManager, PttServiceController serviceController) {
		super(serviceController);
		bufferedLength = 0;
		bufferOffset = 0;
		buffer = new byte[6400];
		bufferLock = new Object();
		this.pttManager = pttManager;
	}

	/**
	 * Copies the whole data array at bufferOffset but adds len to the counted length. Once that
	 * count has reached 10, nothing more is appended.
	 */
	private void appendData(byte[] data, int len) {
		synchronized (bufferLock) {
			if (bufferedLength < 10) {
				bufferedLength += len;
				System.arraycopy(data, 0, buffer, bufferOffset, data.length);
				bufferOffset += data.length;
			}
		}
	}

	private void resetBuffer() {
		synchronized (bufferLock) {
			bufferedLength = 0;
			bufferOffset = 0;
		}
	}

	@Override
	public void sendVoice(int session, byte[] data, int len) {
		appendData(data, len);

		// flush once enough audio has been collected, then report the peak volume
		synchronized (bufferLock) {
			if (bufferedLength >= maxQueue) {
				((PttManager) service).sendAudioData(session, buffer,
						bufferOffset, bufferedLength);
				// resetBuffer takes bufferLock again; Java monitors are reentrant, so this does not
				// block.
				resetBuffer();
				// The peak is measured on the packet just received, not on the whole batch that
				// was sent.
				int peakValue = VoiceAudioController
						.peakAmplitude(CryptoUtil.toShorts(data));
				PttEvent event = new PttEvent(AudioEventType.AUDIO_PLAY_MAX_VOLUME, peakValue);
				pttManager.postEvent(event);
			}
		}
	}

	@Override
	public void onRequest(int session) {
		super.onRequest(session);
		resetBuffer();
	}

	/**
	 * The leftover tail is sent before resetBuffer runs; otherwise it would be discarded, and only
	 * then is the superclass told of the release.
	 */
	@Override
	public void onRelease(int session) {
		synchronized (bufferLock) {
			if (bufferedLength > 0) {
				((PttManager) service).sendAudioData(session, buffer,
						bufferOffset, bufferedLength);
			}
		}
		resetBuffer();
		super.onRelease(session);
	}
}
