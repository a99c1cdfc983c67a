/*
 * Runnable that initialises the call layer by wrapping the config map in a UserAgentConfig and
 * passing it, with the device, to CallControlManager.init.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.model.setup.UserAgentConfig;

import java.util.Map;

class InitTask implements Runnable {
    final DeviceImpl device;
    private final CallControlManager callControlManager;
    private final Map config;

    InitTask(DeviceImpl device, CallControlManager callControlManager,
                     Map config) {
        this.device = device;
        this.callControlManager = callControlManager;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            callControlManager.init(device, new UserAgentConfig(config));
        } catch (Exception e) {
            e.printStackTrace();
            device.onConnectError(DeviceListener.Reason.UNKNOWN.getStatus());
        }
    }
}
