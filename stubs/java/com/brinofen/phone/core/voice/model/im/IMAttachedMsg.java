package com.brinofen.phone.core.voice.model.im;

/**
 * Stand-in for the VoIP SDK's IMAttachedMsg (a file message), which is not in the tree. Only its
 * type is used (UploadImessage.mediaMsg).
 */
public class IMAttachedMsg {
}
