/*
 * Timer job that moves buffered voice from a BurstAudioPlayer to its audio path, scheduled by
 * startPlayback every 100 ms. It uses the player's package-private chunk, buffers and flags
 * directly, so it must stay in the same package.
 */
package com.dalvelio.ptt.burst;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {

	final BurstAudioPlayer owner;

	PlaybackTimerTask(BurstAudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Writes up to five full chunks; on underrun either ends playback or feeds silence, then stops.
		for (int i = 0; i < this.owner.maxChunks; i++) {
			try {
				if (this.owner.readPcm(this.owner.chunk, this.owner.chunk.length) >= this.owner.chunk.length) {
					this.owner.audioPath.writeVoice(this.owner.chunk, this.owner.chunk.length);
					continue;
				}

				// With playing set, the mode's onStart closes playback when the state is IDLE, so
				// the buffered tail plays out before the end cue. With it cleared, silence keeps
				// the player fed during a gap in a listen.
				if (this.owner.playing) {
					this.owner.log.debug("startVoiceTimer delayPlay exit");
					this.owner.onStart();
				} else {
					this.owner.audioPath.writeVoice(this.owner.silenceBuffer, this.owner.silenceBuffer.length);
				}
			} catch (Exception e) {
				this.owner.log.error(e.getMessage());
			}
			break;
		}
	}
}
