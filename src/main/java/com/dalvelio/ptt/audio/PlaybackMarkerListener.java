/*
 * Receives AudioTrack position callbacks for the voice track; on the frame-320 marker it checks
 * the controller's track under trackLock and only logs if the track has been cleared. Periodic
 * notifications are ignored.
 */
package com.dalvelio.ptt.audio;

import android.media.AudioTrack;

class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener
{
    final VoiceAudioController owner;

    PlaybackMarkerListener(VoiceAudioController c)
    {
        owner = c;
    }

    @Override
    public void onMarkerReached(AudioTrack track)
    {
        synchronized (owner.trackLock)
        {
            if (owner.audioTrack == null)
            {
                owner.logger.debug("onMarkerReached track is null");
            }
        }
    }

    @Override
    public void onPeriodicNotification(AudioTrack track)
    {
    }
}
