/*
 * Finishes setting up the message screen once the PTT service is bound: it stores the service,
 * registers the activity on the event bus with priority 100, loads the chat by session key and
 * shows burst mode, or shows an error and closes the screen if no chat matches.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

class MessageServiceCallback extends PttServiceConnector {
    final MessageActivity activity;

    MessageServiceCallback(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        this.activity.pttService = this.activity.serviceConnector.getService();
        if (this.activity.pttService != null) {
            EventBus.getDefault().register(this.activity, 100);
            this.activity.chatEntity = this.activity.pttService.getPttManager().getCallBySessionKey(this.activity.chatSessionKey);
            if (this.activity.chatEntity == null) {
                this.activity.showToastById(R.string.error_call);
                this.activity.finish();
                return;
            }
            this.activity.markChatVisible();
            this.activity.refreshChatState();
            this.activity.showBurstMode();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
