/*
 * Opens the group management screen for this chat, passing the session key under chat_session_key
 * and waiting for a result with request code 37008, which the activity's result handling has to
 * match.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;

class MessageGroupManageClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageGroupManageClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupManagermentActivity.class);
        intent.putExtra("chat_session_key", this.activity.chatSessionKey);
        this.activity.startActivityForResult(intent, 37008);
    }
}
