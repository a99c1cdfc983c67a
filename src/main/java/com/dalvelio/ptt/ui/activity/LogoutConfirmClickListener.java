package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.voice.CcpHelper;

/**
 * Unlike quit, logout also turns auto-login off before clearing state.
 */
class LogoutConfirmClickListener implements DialogInterface.OnClickListener {
    LogoutConfirmClickListener(final LogoutClickListener owner) {
        this.owner = owner;
    }

    final LogoutClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.pttService.getLoginManager().setAutoLogin(false);

        // Messages are cleared and voice released before logout() is called.
        this.owner.owner.pttService.getMessageManager().clear();

        CcpHelper.getInstance().release();

        dialog.dismiss();

        this.owner.owner.logout();
    }
}
