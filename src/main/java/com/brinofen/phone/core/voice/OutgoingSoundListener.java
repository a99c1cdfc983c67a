/*
 * Completion callback for the outgoing ring sound that only writes a log line; it keeps the device
 * but never uses it.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.multimedia.MediaManager.SoundPlaybackListener;
import com.brinofen.phone.core.voice.util.Log4Util;

class OutgoingSoundListener implements SoundPlaybackListener {
    final DeviceImpl device;

    OutgoingSoundListener(DeviceImpl device) {
        this.device = device;
    }

    @Override
    public void onCompletion() {
        Log4Util.i("[DeviceImpl - makeCall]MediaManager.StockSound.OUTGOING onCompletion.");
    }

}
