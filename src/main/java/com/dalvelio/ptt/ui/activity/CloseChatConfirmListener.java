/*
 * Confirms closing the chat: it sets RESULT_OK with a chatCloseFlag extra of true for the activity
 * that started this one, then finishes the activity and dismisses the dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CloseChatConfirmListener implements DialogInterface.OnClickListener {

    final CloseChatClickListener owner;

    CloseChatConfirmListener(CloseChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("chatCloseFlag", true);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
        dialog.dismiss();
    }
}
