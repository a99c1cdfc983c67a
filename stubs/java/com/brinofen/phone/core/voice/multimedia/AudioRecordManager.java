package com.brinofen.phone.core.voice.multimedia;

/**
 * Stand-in for the VoIP SDK's AudioRecordManager (voice message recording), which is not in the
 * tree. No media in the stand-in: it holds the state the present helpers (AmplitudeHandler,
 * RecordTimeoutReceiver) read, and nothing starts a recording.
 */
public class AudioRecordManager {

    /** Receives the amplitude and the time-out of a recording (also RecordManager's listener). */
    public interface OnRecordListener {
        void onRecordingAmplitude(double amplitude);

        void onRecordingTimeOut(long limit);
    }

    static final String AUDIOT_RECORD_TIME_OUT = "com.ccp.phone.intent.AUDIO_RECORD_TIME_OUT";

    private static AudioRecordManager instance;

    CCPAudioRecorder mAudRecord;
    OnRecordListener listener;
    int mLocks;

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    void stopRecord() {
        mAudRecord = null;
        mLocks = 0;
    }

    /** No alarm is ever set, as nothing records. */
    void cancelAlarmTime(String action) {
    }
}
