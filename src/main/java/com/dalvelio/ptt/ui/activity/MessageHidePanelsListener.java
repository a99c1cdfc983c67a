package com.dalvelio.ptt.ui.activity;

import android.view.View;

/**
 * Hides the media, emoji and burst panels together; gone, they free their space.
 */
class MessageHidePanelsListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageHidePanelsListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mediaLayout.setVisibility(View.GONE);
        this.activity.emoLayout.setVisibility(View.GONE);
        this.activity.burstLayout.setVisibility(View.GONE);
    }
}
