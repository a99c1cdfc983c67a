package com.dalvelio.ptt.ui.activity;

import android.view.View;

/**
 * Hides the media, emoji and burst panels together. 8 is View.GONE, so they free their space.
 */
class MessageHidePanelsListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageHidePanelsListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mediaLayout.setVisibility(8);
        this.activity.emoLayout.setVisibility(8);
        this.activity.burstLayout.setVisibility(8);
    }
}
