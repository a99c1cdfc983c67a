/*
 * Ticks every 100 ms while the RecordManager is recording, reporting the peak amplitude and a
 * 60000 ms timeout; once recording stops, it resets the count and stops rescheduling.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.os.Handler;
import android.os.Message;

/**
 * 振幅
 * 
 */
class RecordAmplitudeHandler extends Handler {
	final RecordManager recordManager;
	int elapsedMs = 0;

	RecordAmplitudeHandler(RecordManager recordManager) {
		this.recordManager = recordManager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.recordManager.mRecording) {
			if (this.recordManager.listener != null) {
				double ratio = 0;
				if (this.recordManager.mRec != null) {
					ratio = this.recordManager.mRec.getMaxAmplitude();
				}

				this.recordManager.listener.onRecordingAmplitude(ratio);

				// The count reaches 60000 on the 601st tick, and the timeout is reported again on
				// each later tick while recording lasts.
				if (elapsedMs >= 60000) {
					this.recordManager.listener.onRecordingTimeOut(60000L);
				}
			}
			elapsedMs += 100;
			sendEmptyMessageDelayed(1, 100L);
		} else {
			elapsedMs = 0;
		}
		super.handleMessage(msg);
	}
}
