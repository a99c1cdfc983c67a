/*
 * Click handler with an empty body; attaching it makes a click on the view do nothing.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class MessageEmptyClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageEmptyClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
