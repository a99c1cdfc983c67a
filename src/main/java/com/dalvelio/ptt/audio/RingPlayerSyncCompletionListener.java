/*
 * Ends a one-shot ring: under ringPlayerLock it posts a release event, which reaches
 * VoiceCallback.onFinish, then releases and clears the controller's ringPlayer. If stopRing
 * already cleared the field, it only logs.
 */
package com.dalvelio.ptt.audio;

import android.media.MediaPlayer;

class RingPlayerSyncCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceAudioController owner;

    RingPlayerSyncCompletionListener(VoiceAudioController c)
    {
        owner = c;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        synchronized (owner.ringPlayerLock)
        {
            if (owner.ringPlayer == null)
            {
                owner.logger.error("startTonePlayer#startRingPlayer mediaPlayer is release");
            }
            else
            {
                owner.postRelease();
                mediaPlayer.release();
                owner.ringPlayer = null;
            }
        }
    }
}
