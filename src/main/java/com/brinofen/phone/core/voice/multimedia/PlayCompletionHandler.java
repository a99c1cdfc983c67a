/*
 * Delivers the end-of-playback callback on the handler's thread, calling onFinishedPlaying only
 * when the MediaPlayManager has a listener and is in COMPLETION state.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.os.Handler;
import android.os.Message;

/**
 * 播放完成通知
 * 
 */
class PlayCompletionHandler extends Handler {
	final MediaPlayManager playManager;

	PlayCompletionHandler(MediaPlayManager playManager) {
		this.playManager = playManager;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (this.playManager.listener != null
					&& this.playManager.mState == MediaPlayManager.State.COMPLETION) {
				this.playManager.listener.onFinishedPlaying();
			}
		} catch (Exception e) {
			// Listener exceptions are printed here rather than thrown out of handleMessage.
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
