/*
 * Maps audio focus changes for the voice playback track onto VoiceAudioController's pause, resume
 * and stop methods, logging each one; it reads the controller's telephony call state.
 */
package com.dalvelio.ptt.audio;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final VoiceAudioController owner;

    AudioFocusListener(VoiceAudioController c)
    {
        owner = c;
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                owner.logger.debug("onAudioFocusChange AUDIOFOCUS_GAIN");
                owner.resumeVoicePlayer();
                break;
            // Permanent loss stops and releases the track and abandons focus, so a later GAIN has
            // nothing to resume until startVoicePlayer runs again.
            case AudioManager.AUDIOFOCUS_LOSS:
                owner.logger.debug("onAudioFocusChange AUDIOFOCUS_LOSS");
                owner.stopVoicePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                owner.logger.debug("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                // Transient loss pauses only while the call state is not idle; otherwise playback
                // continues.
                if (owner.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
                {
                    owner.pauseVoicePlayer();
                }
                break;
            // Ducking is only logged; volume is left unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                owner.logger.debug("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            default:
                owner.logger.debug("onAudioFocusChange unknown");
                break;
        }
    }
}
