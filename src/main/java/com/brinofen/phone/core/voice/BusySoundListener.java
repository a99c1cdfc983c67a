/*
 * Ends a call once the busy tone stops: on playback completion the listener logs it and reports
 * the stored call id to the device as released.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.multimedia.MediaManager.SoundPlaybackListener;
import com.brinofen.phone.core.voice.util.Log4Util;

class BusySoundListener implements SoundPlaybackListener {
    final DeviceImpl device;
    private final String callId;

    BusySoundListener(DeviceImpl device, String callId) {
        this.device = device;
        this.callId = callId;
    }

    @Override
    public void onCompletion() {
        Log4Util.i("[DeviceImpl - makeCall]MediaManager.StockSound.BUSY onCompletion.");
        device.onCallReleased(callId);
    }
}
