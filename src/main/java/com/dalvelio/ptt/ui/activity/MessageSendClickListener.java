/*
 * Sends the typed text through the PTT manager, adds the returned message to the screen and clears
 * the field; an empty field only shows a toast.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

class MessageSendClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageSendClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        // Only the length is tested, so text made of spaces is still sent.
        if (this.activity.messageEdit.getText().toString().length() > 0) {
            this.activity.pushMessage(this.activity.pttService.getPttManager().sendTextMessage(this.activity.chatSessionKey, this.activity.messageEdit.getText().toString()));
            this.activity.messageEdit.setText("");
            return;
        }
        this.activity.showToastById(R.string.toast_no_msg_send);
    }
}
