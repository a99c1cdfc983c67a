/*
 * Ties audio focus callbacks to an AudioFoucsManager; onAudioFocusChange takes no action for any
 * focus change value.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.media.AudioManager;

/**
 * 音频焦点变化监听
 * 
 */
class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFoucsManager focusManager;

	FocusChangeListener(AudioFoucsManager manager) {
		this.focusManager = manager;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}

}
