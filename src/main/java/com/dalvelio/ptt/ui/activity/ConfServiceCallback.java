/*
 * Connector for ConfActivity: when the service is ready, it stores the service from the activity's
 * listener. Only when that service is non-null does it register the activity on EventBus and build
 * its views; disconnects are ignored.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

class ConfServiceCallback extends PttServiceConnector {
    final ConfActivity activity;

    ConfServiceCallback(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        activity.pttService = activity.listener.getService();
        if (activity.pttService != null) {
            EventBus.getDefault().register(activity);
            activity.initView();
        }
    }

    @Override
    public void onDisconnected() {

    }
}
