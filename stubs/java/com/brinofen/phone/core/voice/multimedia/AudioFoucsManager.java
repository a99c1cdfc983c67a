package com.brinofen.phone.core.voice.multimedia;

/**
 * Stand-in for the VoIP SDK's AudioFoucsManager (audio focus), which is not in the tree. Only its
 * type is used (FocusChangeListener); no media in the stand-in.
 */
class AudioFoucsManager {
}
