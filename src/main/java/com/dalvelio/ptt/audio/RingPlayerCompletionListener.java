package com.dalvelio.ptt.audio;

import android.media.MediaPlayer;

/**
 * Has the same effect as RingPlayerSyncCompletionListener, but reads and clears ringPlayer without
 * taking ringPlayerLock, so file-based rings use RingPlayerSyncCompletionListener as well.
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
