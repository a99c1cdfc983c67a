/*
 * Cancel button of the custom burst-key dialog. It only closes the dialog, so neither the saved
 * burst value nor selectedValue changes.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

class BurstCancelClickListener implements DialogInterface.OnClickListener {
    BurstCancelClickListener(final BurstOptionClickListener owner) {
        this.owner = owner;
    }

    final BurstOptionClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
