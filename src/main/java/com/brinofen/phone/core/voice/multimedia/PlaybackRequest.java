/*
 * Holds the fields of one sound playback request: id, stock sound, loop flag, delay and listener,
 * all final and set once.
 */
package com.brinofen.phone.core.voice.multimedia;

class PlaybackRequest {
	final int soundId;
	final MediaManager.StockSound sound;
	final boolean loop;
	final long delay;
	final MediaManager.SoundPlaybackListener listener;

	PlaybackRequest(int soundId, MediaManager.StockSound sound, boolean loop, long delay,
			MediaManager.SoundPlaybackListener listener) {
		this.soundId = soundId;
		this.sound = sound;
		this.loop = loop;
		this.delay = delay;
		this.listener = listener;
	}
}
