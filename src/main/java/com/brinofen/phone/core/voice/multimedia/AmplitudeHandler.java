/*
 * Polls the recorder's amplitude on the handler's thread: each message with what 1 reports the
 * current peak to the listener and repeats every 200 ms while recording continues.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.os.Handler;
import android.os.Message;

class AmplitudeHandler extends Handler {
	final AudioRecordManager recordManager;

	AmplitudeHandler(AudioRecordManager recordManager) {
		this.recordManager = recordManager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (recordManager.mAudRecord != null
					&& recordManager.mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
				// The peak is scaled down by 100, so a peak of 3000 is reported as 30.0.
				double ratio = recordManager.mAudRecord.getMaxAmplitude() / 100.0;
				if (recordManager.listener != null) {
					recordManager.listener.onRecordingAmplitude(ratio);
				}
				sendEmptyMessageDelayed(1, 200);
			}

		}

		super.handleMessage(msg);
	}

}
