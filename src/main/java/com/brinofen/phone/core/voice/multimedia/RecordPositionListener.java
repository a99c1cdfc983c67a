/*
 * On each periodic AudioRecord notification, reads a buffer from the CCPAudioRecorder's
 * AudioRecord and passes the bytes read to its encoder. It then raises the recorder's stored peak
 * amplitude when this buffer holds a higher sample.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.media.AudioRecord;

import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * 录音读取缓冲区监听
 */
class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
	final CCPAudioRecorder recorder;

	RecordPositionListener(CCPAudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		int read = this.recorder.mAudioRecord.read(
				this.recorder.mBuffer, 0, this.recorder.mBuffer.length);
		Log4Util.d("SDK_DEVICE", "OnRecordPositionUpdateListener on thread: "
				+ Thread.currentThread().getName());
		Log4Util.v("SDK_DEVICE", "read len :" + read);
		// Nothing is encoded or measured when read returns zero or a negative code, or when no
		// encoder is set.
		if (read > 0 && this.recorder.encoder != null) {
			this.recorder.encoder.putData(this.recorder.mBuffer, read);

			if (this.recorder.bSamples == 16) {
				// For 16-bit audio, getShort joins each byte pair into one sample, so a 1024-byte
				// buffer gives 512 samples.
				for (int i = 0; i < this.recorder.mBuffer.length / 2; ++i) {
					short curSample = this.recorder.getShort(
							this.recorder.mBuffer[i * 2],
							this.recorder.mBuffer[i * 2 + 1]);

					if (curSample > this.recorder.mAmplitude) {
						this.recorder.mAmplitude = curSample;
					}
				}
			} else {
				for (int i = 0; i < this.recorder.mBuffer.length; ++i) {
					if (this.recorder.mBuffer[i] > this.recorder.mAmplitude) {
						this.recorder.mAmplitude = this.recorder.mBuffer[i];
					}
				}
			}
		}
	}
}
