/*
 * Treats the end of the incoming ring sound as an unanswered call: on completion it checks the
 * device's isIncomingCall flag and, if it is still set, reports a failure with code 5.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.multimedia.MediaManager.SoundPlaybackListener;
import com.brinofen.phone.core.voice.util.Log4Util;

class IncomingSoundListener implements SoundPlaybackListener {
    final DeviceImpl device;
    private final String callId;

    IncomingSoundListener(DeviceImpl device, String callId) {
        this.device = device;
        this.callId = callId;
    }

    @Override
    public void onCompletion() {
        Log4Util.i("[DeviceImpl - onIncomingCallReceived]MediaManager.StockSound.INCOMING onCompletion.");
        if (device.isIncomingCall) {
            // Clearing the flag first means a repeated completion reports nothing.
            device.isIncomingCall = false;
            device.onMakeCallFailed(callId, 5);
        }
    }
}
