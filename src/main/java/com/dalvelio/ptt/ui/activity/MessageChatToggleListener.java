/*
 * Toggles the call behind the chat screen, starting or closing it through the PTT manager, then
 * reloads the chat entity by session key to refresh the title or close the screen.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

class MessageChatToggleListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageChatToggleListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        // status 0 or 1: no call is up yet, so start one; otherwise close it
        if (1 == this.activity.chatEntity.getStatus() || this.activity.chatEntity.getStatus() == 0) {
            if (this.activity.pttService.getPttManager().makeCall(this.activity.chatEntity.getCallType(), this.activity.chatEntity.getCallId(), null) < 0) {
                this.activity.showToastById(R.string.toast_make_chat_fail);
            }
        } else {
            this.activity.pttService.getPttManager().closeCall(this.activity.chatEntity.getCallId());
        }
        // The entity is re-read because the call state changed; if none exists for this session
        // key any more, the screen finishes.
        this.activity.chatEntity = this.activity.pttService.getPttManager().getCallBySessionKey(this.activity.chatSessionKey);
        if (this.activity.chatEntity == null) {
            this.activity.finish();
        } else {
            this.activity.updateCallStatusTitle();
        }
    }
}
