/*
 * Service callback for the settings screen. When the service is ready, it stores the service on
 * SettingActivity, loads settings and registers the activity with the default EventBus.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

class SettingServiceListener extends PttServiceConnector {

    SettingServiceListener(SettingActivity owner) {
        this.owner = owner;
    }

    private final SettingActivity owner;

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        this.owner.pttService = this.owner.pttServiceListener.getService();
        // With a null service, settings are not loaded and the activity is not registered.
        if (this.owner.pttService != null) {

            this.owner.loadSettings();

            // Registration comes after loadSettings has run, so events reach the activity only
            // once its settings are loaded.
            EventBus.getDefault().register(this.owner);
        }
    }

}
