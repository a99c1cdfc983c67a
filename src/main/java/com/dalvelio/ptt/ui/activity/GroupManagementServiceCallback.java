/*
 * Connector for GroupManagermentActivity: when the service is ready, it stores the service and
 * looks up the call for the activity's sessionKey. If no call matches, it logs and finishes the
 * activity; otherwise it builds the views and registers for EventBus events. A null service leaves
 * the activity untouched, and disconnects are ignored.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

class GroupManagementServiceCallback extends PttServiceConnector {
    final GroupManagermentActivity activity;

    GroupManagementServiceCallback(GroupManagermentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        activity.pttService = activity.serviceListener.getService();
        if (activity.pttService != null) {
            activity.call = activity.pttService.getPttManager().getCallBySessionKey(activity.sessionKey);
            if (activity.call == null) {
                log.warn("initView getCall failed,sessionKey:%s", activity.sessionKey);
                activity.finish();
            } else {
                activity.initView();
                EventBus.getDefault().register(activity);
            }
        }

    }

    @Override
    public void onDisconnected() {

    }
}
