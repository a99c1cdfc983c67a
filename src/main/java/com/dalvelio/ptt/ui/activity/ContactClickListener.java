/*
 * Keeps a reference to its ContactActivity and does nothing on click.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
