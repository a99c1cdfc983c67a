/*
 * Names the audio playback and recording outcomes a PttEvent can carry.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of PttEvent
 */
public enum AudioEventType {
    AUDIO_PLAY_FINISHED,
    AUDIO_PLAY_MAX_VOLUME,
    AUDIO_RECORD_ERROR,
    AUDIO_RECORD_TIMER_TICK,
    AUDIO_RECORD_TOO_LONG,
    AUDIO_RECORD_MAX_VOLUME
}
