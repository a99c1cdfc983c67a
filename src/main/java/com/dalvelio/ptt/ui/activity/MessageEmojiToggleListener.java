/*
 * Toggles the emoji panel: a visible panel is hidden and burst mode restored; otherwise the
 * message field loses focus, the keyboard is hidden and emoji mode opens.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class MessageEmojiToggleListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageEmojiToggleListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.emoLayout.getVisibility() == View.VISIBLE) {
            this.activity.emoLayout.setVisibility(View.GONE);
            this.activity.showBurstMode();
            return;
        }
        // Focus and the keyboard are dropped before the emoji panel opens.
        this.activity.messageEdit.clearFocus();
        this.activity.hideSoftKeyboard();
        this.activity.showEmojiMode();
    }
}
