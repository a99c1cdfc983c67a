package com.brinofen.phone.core.voice.listener;

/**
 * Stand-in for the VoIP SDK's OnTriggerSrtpListener, which is not in the tree. Only its type is used (a slot in
 * DeviceListeners); the stand-in has no such feature, so it has no methods.
 */
public interface OnTriggerSrtpListener {
}
