/*
 * Wraps one MediaPlayer for a single audio file on behalf of PttAudioManager, which decides by
 * priority when to resume or pause it. The constructor prepares the player but does not start it;
 * PttAudioManager calls resume on the handler it chooses. A failure, or natural completion through
 * PlayerCompletionListener, posts AUDIO_PLAY_FINISHED carrying startTime, which the manager uses
 * to find, stop and drop this handler.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

import com.dalvelio.ptt.pttservice.event.AudioEventType;
import com.dalvelio.ptt.pttservice.event.PttEvent;

class AudioPlayerHandler
{
	/**
	 * Creation time in milliseconds; it also serves as the handler's identity in the manager's
	 * list and in finish events.
	 */
	long startTime;
	private String audioPath;
	private MediaPlayer player;
	private int type;
	private PlayerStopListener stopListener;
	final PttAudioManager manager;
	private boolean stopped;
	
	
	public AudioPlayerHandler(PttAudioManager manager, String path, int type, PlayerStopListener stopListener)
	{
		this.manager = manager;
		this.audioPath = null;
		this.player = null;
		this.type = 0;
		this.stopListener = null;
		this.stopped = false;
		this.startTime = System.currentTimeMillis();
		this.audioPath = path;
		this.type = type;
		this.stopListener = stopListener;
		
		try
		{
			// MediaPlayer.create returns null when the file cannot be opened or prepared, so the
			// next line then throws and the catch reports the handler as finished.
			this.player = MediaPlayer.create(manager.context, Uri.fromFile(new File(this.audioPath)));
			this.player.setOnCompletionListener(new PlayerCompletionListener(this, manager));
		}
		catch(Exception e)
		{
			manager.logger.warn(e.getMessage());
			manager.postEvent(new PttEvent(AudioEventType.AUDIO_PLAY_FINISHED, this.startTime));
		}
	}
	
	public String getAudioPath()
	{
		return this.audioPath;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public long getStartTime()
	{
		return this.startTime;
	}
	
	public void resume()
	{
		try
		{
			manager.logger.info("resume audioPath " + this.audioPath);
			// With a null player this throws, which lands in the catch and posts a finish event so
			// the manager removes the handler.
			this.player.start();
		}
		catch(Exception e)
		{
			manager.logger.warn(e.getMessage());
			manager.postEvent(new PttEvent(AudioEventType.AUDIO_PLAY_FINISHED, this.startTime));
		}
	}
	
	public void pause()
	{
		try
		{
			manager.logger.info("pause audioPath " + this.audioPath);
			if(this.player.isPlaying())
			{
				this.player.pause();
			}
		}
		catch(Exception e)
		{
			manager.logger.warn(e.getMessage());
			manager.postEvent(new PttEvent(AudioEventType.AUDIO_PLAY_FINISHED, this.startTime));
		}
	}
	
	public void stop()
	{
		manager.logger.info("stop audioPath " + this.audioPath);
		try
		{
			// stop may run after construction failed, so a null player is skipped.
			if(this.player != null)
			{
				this.player.stop();
				this.player.release();
				this.player = null;
			}

			if(this.stopListener != null)
			{
				// The listener is cleared after one call, so a repeated stop notifies at most
				// once.
				this.stopListener.onPlayerStopped();
				this.stopListener = null;
			}
		}
		catch(Exception e)
		{
			manager.logger.warn(e.getMessage());
		}
	}
	
	public boolean isPlaying()
	{
		manager.logger.info("isPlaying audioPath " + this.audioPath);
		return this.player.isPlaying();
	}
}
