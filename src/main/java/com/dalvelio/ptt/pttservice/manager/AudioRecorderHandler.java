/*
 * Holds a MediaRecorder, its Timer and an elapsed-time counter that PttAudioManager advances on
 * each timer tick. Failures of the recorder calls are turned into AUDIO_RECORD_ERROR events for
 * the manager.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.media.MediaRecorder;

import java.util.Timer;

import com.dalvelio.ptt.pttservice.event.AudioEventType;
import com.dalvelio.ptt.pttservice.event.PttEvent;

class AudioRecorderHandler
{
	private MediaRecorder recorder;
	private Timer timer;
	private float elapsedSeconds;
	PttAudioManager manager;

	public void stopRecording()
	{
		try
		{
			manager.logger.info("AudioRecorderHandler stop");
			// The timer is cancelled before the recorder is stopped and released, so ticks end
			// first.
			this.timer.cancel();
			manager.logger.info("AudioRecorderHandler stop timer.cance");
			this.recorder.stop();
			this.recorder.release();
			manager.logger.info("AudioRecorderHandler stop mediaRecorder.stop");
		}
		catch(Exception e)
		{
			manager.logger.info(e.getMessage());
			manager.postEvent(new PttEvent(AudioEventType.AUDIO_RECORD_ERROR));
		}
	}

	public int getMaxAmplitude()
	{
		int maxAmplitude = 0;
		try
		{
			maxAmplitude = this.recorder.getMaxAmplitude();
		}
		catch(Exception e)
		{
			manager.logger.info(e.getMessage());
			manager.postEvent(new PttEvent(AudioEventType.AUDIO_RECORD_ERROR));
		}
		
		// Stays 0 when the recorder call fails.
		return maxAmplitude;
	}
	
	public float getElapsedSeconds()
	{
		return this.elapsedSeconds;
	}
	
	public void incrementElapsed()
	{
		// Each call adds a tenth of a second; the manager compares the running sum against 60.
		elapsedSeconds += 0.1D;
	}
}
