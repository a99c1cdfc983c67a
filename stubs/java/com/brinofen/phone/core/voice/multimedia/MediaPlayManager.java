package com.brinofen.phone.core.voice.multimedia;

/**
 * Stand-in for the VoIP SDK's MediaPlayManager (voice message playback), which is not in the tree.
 * No media in the stand-in: it holds the state PlayCompletionHandler reads, and nothing plays.
 */
public class MediaPlayManager {

    public interface OnPlayListener {
        void onFinishedPlaying();
    }

    enum State {
        COMPLETION
    }

    private static MediaPlayManager instance;

    OnPlayListener listener;
    State mState;

    public static synchronized MediaPlayManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayManager();
        }
        return instance;
    }
}
