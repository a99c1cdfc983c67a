package com.brinofen.phone.core.voice.model.interphone;

/**
 * Stand-in for the VoIP SDK's InterphoneMsg, which is not in the tree. Only its type is used
 * (OnInterphoneListener).
 */
public class InterphoneMsg {
}
