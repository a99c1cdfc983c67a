/*
 * Toggles the media panel after hiding the keyboard: a visible panel is hidden and burst mode
 * restored, otherwise media mode is shown.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class MessageMediaToggleListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageMediaToggleListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideSoftKeyboard();
        if (this.activity.mediaLayout.getVisibility() == View.VISIBLE) {
            this.activity.mediaLayout.setVisibility(View.GONE);
            this.activity.showBurstMode();
            return;
        }
        this.activity.showMediaMode();
    }
}
