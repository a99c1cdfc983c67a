package com.dalvelio.ptt.audio;

import android.media.MediaPlayer;

/**
 * Used for file-based rings. It has the same effect as RingPlayerSyncCompletionListener, and reads
 * and clears ringPlayer under ringPlayerLock as well.
 */
class RingPlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceAudioController owner;

    RingPlayerCompletionListener(VoiceAudioController c)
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
