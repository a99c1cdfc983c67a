package com.brinofen.phone.core.voice.multimedia;

/**
 * Stand-in for the VoIP SDK's MediaManager (stock call tones), which is not in the tree. No media
 * in the stand-in: only the types the present files use.
 */
public class MediaManager {

    public interface SoundPlaybackListener {
        void onCompletion();
    }

    public enum StockSound {
        BUSY, INCOMING, OUTGOING
    }
}
