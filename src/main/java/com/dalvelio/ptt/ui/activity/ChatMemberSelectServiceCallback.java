package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

/**
 * Service connection of ChatMemberSelectActivity: once bound, it shows the company name, hooks the
 * organisation row and fills the contact list.
 */
class ChatMemberSelectServiceCallback extends PttServiceConnector {
    final ChatMemberSelectActivity activity;

    ChatMemberSelectServiceCallback(ChatMemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        activity.pttService = getService();
        if (activity.pttService == null) {
            log.error("onServiceConnected pttService is null!!");
            return;
        }
        activity.orgNameView.setText(activity.pttService.getGroupManager().getCompanyName());
        activity.orgLayout.setOnClickListener(activity.clickListener);
        // The adapters must exist before the contacts are loaded into them.
        activity.initAdapters();
        activity.onContactDataReady();
    }

    @Override
    public void onDisconnected() {

    }
}
