/*
 * Quits once confirmed. It clears stored messages, closes the dialog, releases CcpHelper and calls
 * SettingActivity.logout. Unlike LogoutConfirmClickListener, it leaves SYSTEM_AUTO_LOGIN
 * unchanged.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.voice.CcpHelper;

class QuitConfirmClickListener implements DialogInterface.OnClickListener {
    QuitConfirmClickListener(final QuitClickListener owner) {
        this.owner = owner;
    }

    final QuitClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseManager.getInstance().clearMessages();

        dialog.dismiss();

        CcpHelper.getInstance().release();

        this.owner.owner.logout();
    }
}
