/*
 * When the watched view gains focus, the emoji, media and burst panels are hidden and free their
 * space; losing focus leaves them as they are.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class MessageFocusChangeListener implements View.OnFocusChangeListener {
    final MessageActivity activity;

    MessageFocusChangeListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.emoLayout.setVisibility(View.GONE);
            this.activity.mediaLayout.setVisibility(View.GONE);
            this.activity.burstLayout.setVisibility(View.GONE);
        }
    }
}
