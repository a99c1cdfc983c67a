/*
 * Ends a tone: under tonePlayerLock it posts a stop event, which reaches VoiceCallback.onStop
 * rather than onFinish, then releases and clears the controller's tonePlayer; a cleared field is
 * only logged.
 */
package com.dalvelio.ptt.audio;

import android.media.MediaPlayer;

class TonePlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceAudioController owner;

    TonePlayerCompletionListener(VoiceAudioController c)
    {
        owner = c;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        synchronized (owner.tonePlayerLock)
        {
            if (owner.tonePlayer == null)
            {
                owner.logger.error("startTonePlayer#startTonePlayer mediaPlayer is release");
            }
            else
            {
                owner.postStop();
                mediaPlayer.release();
                owner.tonePlayer = null;
            }
        }
    }
}
