/*
 * Runs on ControlThread's looper and turns each message's integer msgId into a call on
 * VoiceAudioController: 0 start, 1 recorded frame, 2 stop, 3 release, 4 and 5 tone start and stop,
 * 6 and 7 ring start and stop.
 */
package com.dalvelio.ptt.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler
{
	final ControlThread owner;

	ControlHandler(ControlThread c)
	{
		owner = c;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Bundle data = msg.getData();
		// A message without msgId reads as 0 and so dispatches start; unknown ids are ignored.
		switch (data.getInt("msgId"))
		{
			case 0:
			{
				owner.owner.dispatchStart();
				break;
			}
			case 1:
			{
				byte[] bytes = data.getByteArray("recordData");
				owner.owner.deliverVoice(bytes);
				break;
			}
			case 2:
			{
				owner.owner.dispatchStop();
				break;
			}
			case 3:
			{
				owner.owner.dispatchRelease();
				break;
			}
			case 4:
			{
				int soundID = data.getInt("soundId");
				owner.owner.startTone(soundID);
				break;
			}
			case 5:
			{
				owner.owner.stopTone();
				break;
			}
			case 6:
			{
				int soundID = data.getInt("soundId");
				String soundPath = data.getString("soundPath");
				boolean loop = data.getBoolean("loop");
				// A soundPath takes precedence over soundId.
				if(soundPath != null)
				{
					owner.owner.startRingFromFile(soundPath, loop);
				}
				else
				{
					owner.owner.startRing(soundID, loop);
				}
				break;
			}
			case 7:
			{
				owner.owner.stopRing();
				break;
			}

			default:
				break;
		}
	}
}
