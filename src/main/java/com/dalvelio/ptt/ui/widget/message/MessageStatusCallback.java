package com.dalvelio.ptt.ui.widget.message;

/**
 * Playback of a voice message: started (the message is now read) and stopped.
 */
public interface MessageStatusCallback {

    void markAudioRead();

    void onDismiss();
}
