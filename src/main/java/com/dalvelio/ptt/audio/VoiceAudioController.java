/*
 * Drives push-to-talk audio: a RecordThread reads frames from an AudioStream, received voice
 * streams into an 8000 Hz AudioTrack, and tones and rings play through MediaPlayer. A
 * ControlThread runs a Looper whose ControlHandler acts on integer msgId messages; recorded frames
 * and the completion listeners' stop and release events are posted there, and from there they
 * reach VoiceCallback under callbackLock. The track, tone player and ring player each have a lock
 * shared with the listener classes that touch them. Tone and ring starts and voice writes are
 * skipped while the call state is not idle.
 */
package com.dalvelio.ptt.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.d.handmic.AudioStream;
import com.d.handmic.HandMic;
import com.dalvelio.ptt.state.VoiceState;
import com.dalvelio.ptt.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class VoiceAudioController
{
	public final static int idleState = VoiceState.idle;
	public final static int talkState = VoiceState.talk;
	public final static int listenState = VoiceState.listen;
	public final static int revokeState = VoiceState.revoke;
	public final static int denyState = VoiceState.deny;
	public final static int releaseState = VoiceState.release;
	public final static int errorState = VoiceState.error;
	public final static int messageState = VoiceState.message;
	public final static int offlineState = VoiceState.offline;
	public final static int incomingCallState = VoiceState.incomingcall;
	public final static int outgoingCallState = VoiceState.outgoingcall;
	
	Logger logger = Logger.getLogger(VoiceAudioController.class);
	
	/**
	 * Smallest buffer the platform allows for 8000 Hz mono 16-bit output, used as the streaming
	 * track's size.
	 */
	private static final int playBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
	private static final int recordBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	/**
	 * 1600 zero samples, which is 200 ms of silence at 8000 Hz mono.
	 */
	private short[] silenceBuffer = new short[1600];
	
	AudioTrack audioTrack = null;
	Object trackLock = new Object();
	
	MediaPlayer tonePlayer = null;
	Object tonePlayerLock = new Object();
	
	MediaPlayer ringPlayer = null;
	Object ringPlayerLock = new Object();
	
	AudioStream recorder = null;
	Thread recordThread = null;
	/**
	 * Every read reuses this buffer, so sendRecordData must copy it before posting or the next
	 * read would overwrite a queued frame.
	 */
	byte[] recordBuffer = new byte[320];
	
	private Object callbackLock = new Object();
	private VoiceCallback callback = null;
	private Context context = null;
	private ControlThread controlThread;
	/**
	 * Volatile because ControlThread writes it while the constructor spins and other threads post
	 * through it.
	 */
	volatile Handler controlHandler;
	
	TelephonyManager telephonyManager;
	
	public VoiceAudioController(Context context)
	{
		this.context = context;
		// controlHandler is assigned inside ControlThread.run once that thread has prepared its
		// looper; the constructor waits for it, so no post finds it null.
		controlThread = new ControlThread(this);
		controlThread.start();
		while (controlHandler == null)
		{
			Thread.yield();
		}
		
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * One shared listener, so abandonAudioFocus removes the same instance that requestAudioFocus
	 * registered.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	
	void deliverVoice(byte[] bytes)
	{
		synchronized (callbackLock)
		{
			if (callback != null)
			{
				// Each recorded frame is reported with length 1, as sendVoice counts frames, not bytes.
				callback.onVoiceData(bytes, 1);
			}
		}
	}
	
	// hands a copy of the recorded frame to the control thread
	void sendRecordData(byte[] data)
	{
		Message msg = new Message();
		Bundle data_bd = new Bundle();
		data_bd.putInt("msgId", 1);
		data_bd.putByteArray("recordData", data.clone());
		msg.setData(data_bd);
		controlHandler.sendMessage(msg);
	}
	
	/**
	 * Called on the control thread for msgId 0; callbackLock keeps setCallback from swapping the
	 * callback mid-dispatch.
	 */
	final void dispatchStart()
	{
		synchronized (callbackLock)
		{
			if (callback != null)
			{
				callback.onStart();
			}
		}
	}
	
	/**
	 * Queues msgId 2, which becomes onStop; the tone completion listener uses it.
	 */
	final void postStop()
	{
		Message msg = new Message();
		Bundle data_bd = new Bundle();
		data_bd.putInt("msgId", 2);
		msg.setData(data_bd);
		controlHandler.sendMessage(msg);
	}
	
	final void dispatchStop()
	{
		synchronized (callbackLock)
		{
			if (callback != null)
			{
				callback.onStop();
			}
		}
	}
	
	/**
	 * Queues msgId 3, which becomes onFinish; the ring completion listener uses it.
	 */
	final void postRelease()
	{
		Message msg = new Message();
		Bundle data_bd = new Bundle();
		data_bd.putInt("msgId", 3);
		msg.setData(data_bd);
		controlHandler.sendMessage(msg);
	}
	
	final void dispatchRelease()
	{
		synchronized (callbackLock)
		{
			if (callback != null)
			{
				callback.onFinish();
			}
		}
	}
	
	/**
	 * Math.abs widens each short to int, so -32768 gives 32768 without overflow; {3, -7, 5} gives
	 * 7, an empty array gives 0, and a null array's NullPointerException is caught and also gives
	 * 0.
	 */
	public static int peakAmplitude(short[] recordBuf)
	{
		try
		{
			int maxAmp = 0;
			for (int i = 0; i < recordBuf.length; i++)
			{
				if (Math.abs(recordBuf[i]) > maxAmp)
				{
					maxAmp = Math.abs(recordBuf[i]);
				}
			}
			return maxAmp;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Releases without posting a stop event; holding tonePlayerLock keeps it from racing
	 * TonePlayerCompletionListener.
	 */
	public void stopTone()
	{
		synchronized (tonePlayerLock)
		{
			if (tonePlayer != null)
			{
				logger.debug("stopTonePlayer");
				tonePlayer.release();
				tonePlayer = null;
			}
		}
	}
	
	/**
	 * Replaces any current tone with the raw resource id. MediaPlayer.create returns null when it
	 * cannot prepare the resource; the resulting exception is caught and printed, leaving
	 * tonePlayer null.
	 */
	public void startTone(int id)
	{
		try
		{
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			{
				logger.debug("startTonePlayer calling");
			}
			else
			{
				synchronized (tonePlayerLock)
				{
					if (tonePlayer != null)
					{
						tonePlayer.release();
					}
					tonePlayer = MediaPlayer.create(context, id);
					tonePlayer.start();
					tonePlayer.setOnCompletionListener(new TonePlayerCompletionListener(this));	
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern on ringPlayer; a looping player raises no completion, so it plays until
	 * stopRing or another start replaces it.
	 */
	public void startRing(int id, boolean loop)
	{
		try
		{
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			{
				logger.debug("startRingPlayer calling");
			}
			else
			{
				synchronized (ringPlayerLock)
				{
					if (ringPlayer != null)
					{
						ringPlayer.release();
					}
					ringPlayer = MediaPlayer.create(context, id);
					ringPlayer.setLooping(loop);
					ringPlayer.start();
					ringPlayer.setOnCompletionListener(new RingPlayerSyncCompletionListener(this));	
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setCallback(VoiceCallback cb)
	{
		synchronized (callbackLock)
		{
			callback = cb;
		}
	}
	
	/**
	 * prepare runs synchronously on the caller, which is the control thread when reached through
	 * msgId 6; a bad path throws and is caught and printed.
	 */
	public void startRingFromFile(String path, boolean loop)
	{
		try
		{
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			{
				logger.debug("startRingPlayer calling");
			}
			else
			{
				synchronized (ringPlayerLock)
				{
					if (ringPlayer != null)
					{
						ringPlayer.release();
					}
					ringPlayer = new MediaPlayer();
					ringPlayer.setDataSource(path);
					ringPlayer.prepare();
					ringPlayer.setLooping(loop);
					ringPlayer.start();
					ringPlayer.setOnCompletionListener(new RingPlayerSyncCompletionListener(this));	
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void stopRing()
	{
		synchronized (ringPlayerLock)
		{
			if (ringPlayer != null)
			{
				logger.debug("stopRingPlayer");
				ringPlayer.release();
				ringPlayer = null;
			}
		}
	}
	
	/**
	 * len is a byte count of 16-bit PCM; the data is dropped when no track exists or the call
	 * state is not idle.
	 */
	public void writeVoice(byte[] voiceBuf, int len)
	{
		synchronized (trackLock)
		{
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			{
				logger.debug("writeVoice calling");
			}
			else
			{
				if (audioTrack != null)
				{
					audioTrack.write(voiceBuf, 0, len);
					// Marker positions count frames from playback start; 320 frames is 40 ms at
					// 8000 Hz.
					audioTrack.setNotificationMarkerPosition(320);
				}
			}
		}
	}
	
	/**
	 * If create or start throws, recorder is cleared, the exception goes to CrashReport and no
	 * thread starts, so stopVoiceRecorder later does nothing.
	 */
	public void startVoiceRecorder(int src)
	{
		logger.debug("startVoiceRecorder");
		recorder = HandMic.getAudioStream();
		try
		{
			recorder.create();
			recorder.start();
		}
		catch (Exception e)
		{
			recorder = null;
			CrashReport.postCatchedException(e);
			return;
		}
		
		// Assigned before start so the new thread passes RecordThread's identity check, while any
		// older RecordThread fails it and exits.
		recordThread = new RecordThread(this);
		recordThread.start();

	}
	
	public void startVoicePlayer()
	{
		logger.debug("startVoicePlayer");
		synchronized (trackLock)
		{
			if (audioTrack != null)
			{
				audioTrack.stop();
				audioTrack.release();
			}
			
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					playBufferSize, AudioTrack.MODE_STREAM);
			audioTrack.setNotificationMarkerPosition(320);
			// prime the track with silence before playback starts
			audioTrack.write(silenceBuffer, 0, silenceBuffer.length);
			audioTrack.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));
			audioTrack.play();
		}
	}
	
	/**
	 * Used on transient focus loss during a call; pause keeps queued audio for resumeVoicePlayer.
	 * Exceptions are swallowed.
	 */
	public void pauseVoicePlayer()
	{
		synchronized (trackLock)
		{
			try
			{
				if (audioTrack != null)
				{
					logger.debug("stopVoicePlayer");
					
					audioTrack.pause();
				}
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	/**
	 * Does nothing once stopVoicePlayer has cleared the track, for example after permanent focus
	 * loss.
	 */
	public void resumeVoicePlayer()
	{
		synchronized (trackLock)
		{
			try
			{
				if (audioTrack != null)
				{
					logger.debug("stopVoicePlayer");
					
					audioTrack.play();
				}
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	/**
	 * After this, writeVoice drops data until startVoicePlayer builds a new track.
	 */
	public void stopVoicePlayer()
	{
		synchronized (trackLock)
		{
			try
			{
				if (audioTrack != null)
				{
					logger.debug("stopVoicePlayer");
						
					// release runs even if stop throws; finally abandons focus and clears audioTrack
					// even if stop or release throws. The exception still reaches the caller.
					try
					{
						audioTrack.stop();
					}
					finally
					{
						audioTrack.release();
					}
				}
			}
			finally
			{
				AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.abandonAudioFocus(focusListener);
				audioTrack = null;
			}
		}
	
	}
	
	public void stopVoiceRecorder()
	{
		try
		{
			if (recorder != null)
			{
				// Interrupting first means a read that returns afterwards fails RecordThread's
				// interrupt check, so its frame is not posted.
				recordThread.interrupt();
				recorder.release();
				recorder = null;
				logger.debug("stopVoiceRecorder");
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			recordThread = null;
			recorder = null;
		}
	}
	
	/**
	 * Returns 1 while a tone player exists, that is until completion or stopTone, otherwise 0.
	 */
	public int isTonePlaying()
	{
		synchronized (tonePlayerLock)
		{
			if (tonePlayer != null)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
}
