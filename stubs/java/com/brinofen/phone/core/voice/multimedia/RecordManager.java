package com.brinofen.phone.core.voice.multimedia;

/**
 * Stand-in for the VoIP SDK's RecordManager, which is not in the tree. No media in the stand-in:
 * it holds the state RecordAmplitudeHandler reads, and nothing records.
 */
class RecordManager {
    boolean mRecording;
    AudioRecordManager.OnRecordListener listener;
    CCPAudioRecorder mRec;
}
