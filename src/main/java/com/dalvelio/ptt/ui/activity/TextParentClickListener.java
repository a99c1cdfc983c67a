/*
 * Closes the text preview screen when the view it is attached to is clicked.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class TextParentClickListener implements View.OnClickListener {

    TextParentClickListener(PreviewTextActivity owner) {
        this.owner = owner;
    }

    private final PreviewTextActivity owner;

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }

}
