/*
 * Forwards MediaPlayer completion to PttAudioManager as AUDIO_PLAY_FINISHED with the handler's
 * start time, which makes the manager stop and drop that handler and resume the next one by
 * priority.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.media.MediaPlayer;

import com.dalvelio.ptt.pttservice.event.AudioEventType;
import com.dalvelio.ptt.pttservice.event.PttEvent;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioPlayerHandler handler;
	final PttAudioManager manager;
	
	PlayerCompletionListener(AudioPlayerHandler handler, PttAudioManager manager)
	{
		this.handler = handler;
		this.manager = manager;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaplayer) 
	{
		handler.manager.postEvent(new PttEvent(AudioEventType.AUDIO_PLAY_FINISHED, this.handler.startTime));
		handler.manager.logger.info("MediaPlayer onCompletion");
	}

}
