package com.brinofen.phone.core.voice;

import android.os.Binder;

import com.brinofen.phone.core.voice.multimedia.AudioRecordManager;
import com.brinofen.phone.core.voice.multimedia.MediaManager;
import com.brinofen.phone.core.voice.multimedia.MediaPlayManager;

/**
 * Interface to a  VoIP service endpoint that is used by
 * UI-specific code to interact with the service.
 *
 */
class ServiceBinder  extends Binder{
    final CCPService service;

	ServiceBinder(CCPService service) {
        this.service = service;
    }

    /**
     * Get the CallControlManager from the service
     *
     * @return the CallControlManager that is used in the service
     */
    public CallControlManager getCallControlManager() {
        // May return null when the service failed to create the manager; getCallError then
        // explains why.
        return service.getCallControlManager();
    }

    /**
     * Get the MediaManager from the service
     *
     * @return the MediaManager that is used in the service
     */
    public MediaManager getMediaManager() {
        return service.getMediaManager();
    }
    /**
     * Get the AudioRecordManager instance
     *
     * @return the shared AudioRecordManager
     */
    public AudioRecordManager getAudioRecordManager() {
        // These two are process-wide singletons, not instances owned by the service.
        return AudioRecordManager.getInstance();
    }
    /**
     * Get the MediaPlayManager instance
     *
     * @return the shared MediaPlayManager
     */
    public MediaPlayManager getMediaPlayManager() {
        return MediaPlayManager.getInstance();
    }

    /**
     * Get the stored exception from the service.
     *
     * @return service exception
     */
    public Exception getCallError() {
        return service.getCallManagerError();
    }

    /**
     * Read straight from service fields, so the values are whatever the service last stored.
     */
    public DeviceListener.NetworkState getNetworkState() {
        return service.networkState;
    }

    public DeviceListener.APN getApn() {
        return service.apn;
    }
}
