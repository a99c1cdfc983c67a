package com.brinofen.phone.core.voice.multimedia;

import android.media.AudioRecord;

/**
 * Stand-in for the VoIP SDK's CCPAudioRecorder, which is not in the tree. No media in the
 * stand-in: it holds the fields RecordPositionListener and AmplitudeHandler use, and is never
 * started.
 */
class CCPAudioRecorder {

    enum State {
        RECORDING
    }

    /** Takes the recorded bytes. */
    interface Encoder {
        void putData(byte[] data, int length);
    }

    AudioRecord mAudioRecord;
    byte[] mBuffer;
    Encoder encoder;
    int bSamples;
    int mAmplitude;
    private State state;

    State getState() {
        return state;
    }

    /** The peak since the last call. */
    int getMaxAmplitude() {
        int peak = mAmplitude;
        mAmplitude = 0;
        return peak;
    }

    /** A little-endian 16-bit sample. */
    short getShort(byte low, byte high) {
        return (short) ((high << 8) | (low & 0xff));
    }
}
