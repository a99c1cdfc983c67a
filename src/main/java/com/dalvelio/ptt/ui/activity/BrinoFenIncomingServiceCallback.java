/*
 * Service connection of BrinoFenIncomingActivity. When the service is ready, it stores the service
 * on the activity, builds the view and registers the activity on the default EventBus.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

class BrinoFenIncomingServiceCallback extends PttServiceConnector {
    final BrinoFenIncomingActivity activity;

    BrinoFenIncomingServiceCallback(BrinoFenIncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.info("onServiceConnected");
        activity.pttService = activity.serviceListener.getService();
        activity.initView();
        EventBus.getDefault().register(activity);
    }

    @Override
    public void onDisconnected() {

    }
}
