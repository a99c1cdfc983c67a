package com.brinofen.phone.core.voice.listener;

/**
 * Stand-in for the VoIP SDK's OnVoIPListener, which is not in the tree. Only its types are used
 * (slots in DeviceListeners); the stand-in has no point-to-point calls, so they have no methods.
 */
public interface OnVoIPListener {

    interface OnCallRecordListener {
    }

    interface OnCallProcessDataListener {
    }
}
