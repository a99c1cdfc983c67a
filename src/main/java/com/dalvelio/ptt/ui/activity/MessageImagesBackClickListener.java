/*
 * Closes the message images preview when the back view is clicked.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class MessageImagesBackClickListener implements View.OnClickListener {

    MessageImagesBackClickListener(final PreviewMessageImagesActivity owner) {
        this.owner = owner;
    }

    private final PreviewMessageImagesActivity owner;

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }
}
