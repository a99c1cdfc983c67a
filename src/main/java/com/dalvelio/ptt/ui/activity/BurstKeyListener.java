/*
 * Captures a hardware key for the custom burst-key dialog. On release, the key code goes into the
 * option listener's selectedValue and its disabled edit field, ready for the confirm button.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BurstKeyListener implements DialogInterface.OnKeyListener {
    BurstKeyListener(BurstOptionClickListener owner) {
        this.owner = owner;
    }

    private final BurstOptionClickListener owner;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any released key becomes the new burst key; all keys are consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.owner.selectedValue = keyCode;
            this.owner.editText.setText(String.valueOf(keyCode));
        }

        // Because true is returned for every event, keys such as back never reach the dialog's own
        // key handling.
        return true;
    }
}
