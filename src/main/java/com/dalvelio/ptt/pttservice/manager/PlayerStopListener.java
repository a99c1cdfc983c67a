/*
 * Callback that AudioPlayerHandler.stop invokes at most once per handler.
 */
package com.dalvelio.ptt.pttservice.manager;

public interface PlayerStopListener 
{
	void onPlayerStopped();
}
