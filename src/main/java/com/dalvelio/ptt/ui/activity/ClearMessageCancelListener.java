/*
 * Cancel handler for the clear-progress dialog: it sets the confirm listener's cancelled flag,
 * which ends the ClearMessagesTask loop at its next check, and posts CLEAR_INTERRUPT.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.ui.clear.UiEvent;

class ClearMessageCancelListener implements DialogInterface.OnCancelListener {
    final ClearMessageConfirmListener owner;

    ClearMessageCancelListener(ClearMessageConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
        owner.owner.activity.postEvent(UiEvent.CLEAR_INTERRUPT);
    }
}
