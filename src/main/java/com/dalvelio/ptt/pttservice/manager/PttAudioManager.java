/*
 * Coordinates recording and playback of PTT audio. Several AudioPlayerHandlers may be queued, but
 * resumeCurrentPlayer resumes only the one with the highest type, breaking ties by earliest start
 * time. playerHandlers and recorder are guarded by lock, while finish, record-error and
 * record-tick events arrive through onEventMainThread. A finish event stops and removes the
 * handler with the matching start time, then resumes the next chosen player. While a recorder
 * exists, startPlay pauses all players instead.
 */
package com.dalvelio.ptt.pttservice.manager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import com.dalvelio.ptt.pttservice.event.AudioEventType;
import com.dalvelio.ptt.pttservice.event.PttEvent;
import com.dalvelio.ptt.util.Logger;

public class PttAudioManager extends ContextService 
{
	private AudioRecorderHandler recorder;
	private Object lock;
	private static PttAudioManager instance = new PttAudioManager();
	private ArrayList playerHandlers;
	Logger logger = Logger.getLogger(PttAudioManager.class);
	
	private void onPlayerFinished(long startTime)
	{
		logger.info("onPlayerFinished");
		removePlayerHandler(startTime);
		resumeCurrentPlayer();
	}
	
	private void addPlayerHandler(AudioPlayerHandler playerHandler)
	{
		if(playerHandler != null)
		{
			synchronized(lock)
			{
				playerHandlers.add(playerHandler);
			}
		}
	}

	/**
	 * Players of the given type are not stopped here; each gets a finish event, so the removal
	 * happens in onPlayerFinished.
	 */
	private void finishPlayerHandler(int type)
	{
		synchronized (lock) 
		{
            // A copy: the finish event reaches onPlayerFinished at once on the main thread, which
            // removes the handler from the list.
            Iterator<AudioPlayerHandler> iterator = new ArrayList<AudioPlayerHandler>(playerHandlers).iterator();

            while (iterator.hasNext()) 
            {
            	AudioPlayerHandler playerHandler = iterator.next();
            	if(type == playerHandler.getType())
            	{
            		postEvent(new PttEvent(AudioEventType.AUDIO_PLAY_FINISHED, playerHandler.getStartTime()));
                    logger.info("finishPlayerHandler");
            	}
            }
        }
	}
	
	private void removePlayerHandler(long startTime)
	{
		synchronized(lock)
		{
			Iterator iterator = playerHandlers.iterator();
			
			while(iterator.hasNext())
			{
				AudioPlayerHandler playerHandler = (AudioPlayerHandler)iterator.next();
				// Only the first handler with that start time is stopped and removed.
				if(startTime == playerHandler.getStartTime())
				{
					playerHandler.stop();
					iterator.remove();
					logger.info("removePlayerHandler");
					break;
				}
			}
		}
	}
	
	private void onRecordError()
	{
		logger.warn("onRecordError");
		synchronized(lock)
		{
			if(recorder != null)
			{
				recorder.stopRecording();
				recorder = null;
			}
		}
		
		// With the recorder cleared, playback picks up again.
		resumeCurrentPlayer();
	}
	
	private void onRecordTimerTick()
	{
		logger.info("onRecordTimerTick");
		synchronized(lock)
		{
			if(recorder != null)
			{
				recorder.incrementElapsed();					
				// Elapsed time grows by 0.1 per tick, so about 600 ticks reach the 60-second
				// limit. From then on each tick posts AUDIO_RECORD_TOO_LONG instead of a volume
				// level.
				if(recorder.getElapsedSeconds() >= 60.0)
				{
					postEvent(new PttEvent(AudioEventType.AUDIO_RECORD_TOO_LONG));
				}
				else
				{
					PttEvent notify = new PttEvent(AudioEventType.AUDIO_RECORD_MAX_VOLUME, recorder.getMaxAmplitude());
					logger.info("onRecordTimerTick maxVolue " + notify.getIntValue());
					postEvent(notify);
				}
			}
			else
			{
				logger.error("onRecordTimerTick audioRecorderHandler is null");
			}
		}
	}
	
	private void pauseAllPlayers()
	{
		synchronized(lock)
		{
			Iterator iterator;
			AudioPlayerHandler audioPlayerHandler;
			// pause is called in the loop update, after each handler is fetched.
			for(iterator = playerHandlers.iterator(); iterator.hasNext(); audioPlayerHandler.pause())
			{
				audioPlayerHandler = (AudioPlayerHandler)iterator.next();
			}
		}
	}
	
	/**
	 * Callers hold lock. Example: handlers (type 0, start 100), (type 1, start 200) and (type 1,
	 * start 150) pick type 1 started at 150. Returns null for an empty list.
	 */
	private AudioPlayerHandler currentPlayer()
	{
		AudioPlayerHandler mostPriority = null;
		for(Iterator iterator = playerHandlers.iterator(); iterator.hasNext();)
		{
			AudioPlayerHandler audioPlayerHandler = (AudioPlayerHandler)iterator.next();
			if(mostPriority == null)
			{
				mostPriority = audioPlayerHandler;
			}
			else 
			if(audioPlayerHandler.getType() > mostPriority.getType())
			{
				mostPriority = audioPlayerHandler;
			}
			else 
			if(audioPlayerHandler.getType() == mostPriority.getType())
			{
				if(audioPlayerHandler.getStartTime() < mostPriority.getStartTime())
				{
					mostPriority = audioPlayerHandler;
				}
			}
		}

		return mostPriority;
	}
	
	private void resumeCurrentPlayer()
	{
		synchronized(lock)
		{
			AudioPlayerHandler currentPlayer = currentPlayer();
			if(currentPlayer != null)
			{
				currentPlayer.resume();
			}
		}
	}
	
	public PttAudioManager()
	{
		recorder = null;
		lock = new Object();
		playerHandlers = new ArrayList();
		logger.info("creating PttAudioManager");
	}
	
	public static PttAudioManager getInstance()
	{
		return instance;
	}

	public void release()
	{
	}
	
	@Override
	public void register2()
	{	
		if(!EventBus.getDefault().isRegistered(instance))
		{
			// Priority 300 makes this subscriber receive events before lower-priority subscribers
			// on the same thread mode.
			EventBus.getDefault().register(instance, 300);
		}	
	}
	
	public boolean isRecording()
	{
		boolean flag;
		synchronized(lock)
		{
			flag = recorder != null ? true : false;
		}

		return flag;
	}
	
	public void stopPlay(int type)
	{
		logger.info("stopPlay type " + type);
		finishPlayerHandler(type);
	}
	
	public void startPlay(String path, int type, PlayerStopListener stopListener)
	{
		logger.info("startPlay");
		// Constructing the handler prepares the player; it starts only if resumeCurrentPlayer
		// chooses it.
		AudioPlayerHandler pHandler = new AudioPlayerHandler(this, path, type, stopListener);
		addPlayerHandler(pHandler);
		if(isRecording())
			pauseAllPlayers();
		else
			resumeCurrentPlayer();
	}

	public String getCurrentAudioPath()
	{
		synchronized(lock)
		{
			AudioPlayerHandler currentPlayer = currentPlayer();
			// An empty string is returned when no player is chosen or the chosen one is not
			// playing.
			if(currentPlayer != null && currentPlayer.isPlaying())
			{
				return currentPlayer.getAudioPath();
			}
		}
		
		return "";
	}
	
	public void finalize()
	{
		try
		{
			super.finalize();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		EventBus.getDefault().unregister(instance);
	}

	public void onEventMainThread(PttEvent evt) 
	{
		switch(evt.getType())
		{
			case AUDIO_RECORD_ERROR:
				onRecordError();
				break;
			case AUDIO_RECORD_TIMER_TICK:
				onRecordTimerTick();
				break;
		        
			case AUDIO_PLAY_FINISHED:
				// The long value carries the start time that identifies the handler.
				onPlayerFinished(evt.getLongValue());
				break;
				
			default:
				break;
		}
	}	
}
