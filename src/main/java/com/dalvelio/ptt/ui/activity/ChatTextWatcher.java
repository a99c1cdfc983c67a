package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the message input. The screen reads the text only when it sends, so a change needs no
 * action here.
 */
class ChatTextWatcher implements TextWatcher {
    final MessageActivity activity;

    ChatTextWatcher(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
