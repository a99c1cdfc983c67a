/*
 * Connector for ImageGridActivity that only stores the service from the activity's
 * serviceListener. A null service throws a RuntimeException from the ready callback instead of
 * being tolerated.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class ImageGridServiceCallback extends PttServiceConnector {
    final ImageGridActivity activity;

    ImageGridServiceCallback(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        activity.pttService = activity.serviceListener.getService();
        if (activity.pttService == null) {
            throw new RuntimeException("#connect imservice success,but is null");
        }
    }

    @Override
    public void onDisconnected() {

    }
}
