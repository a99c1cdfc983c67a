/*
 * Connector for DepartActivity: when the service is ready, it takes the service from the
 * activity's serviceListener and, if it is present, calls initAdapter and then refreshData. A null
 * service is logged and leaves the screen uninitialised.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class DepartServiceCallback extends PttServiceConnector {
    final DepartActivity activity;

    DepartServiceCallback(DepartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        activity.pttService = activity.serviceListener.getService();
        if (activity.pttService == null) {
            log.warn("onServiceConnected pttService is null!!");
            return;
        }
        activity.initAdapter();
        activity.refreshData();
    }

    @Override
    public void onDisconnected() {

    }
}
