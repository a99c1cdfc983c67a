package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.model.CloopenReason;

/**
 * Stand-in for the VoIP SDK's CallbackHandler, which is not in the tree: turns a result code into
 * the CloopenReason handed to listeners (0 = success).
 */
class CallbackHandler {

    static CloopenReason getCloopenReason(int code) {
        return new CloopenReason(code, ConferenceServer.describe(code));
    }
}
