/*
 * Connector for ContactActivity: when the service is ready, it copies the service from the
 * activity's serviceListener and builds the views only if that service is non-null. Disconnects
 * are ignored.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class ContactServiceCallback extends PttServiceConnector {
    final ContactActivity activity;

    ContactServiceCallback(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        activity.pttService = activity.serviceListener.getService();
        if (activity.pttService != null) {
            activity.initView();
        }
    }

    @Override
    public void onDisconnected() {

    }
}
