/*
 * Logs out once confirmed. It turns off SYSTEM_AUTO_LOGIN, clears stored messages, releases
 * CcpHelper, closes the dialog and calls SettingActivity.logout.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.voice.CcpHelper;

class LogoutConfirmClickListener implements DialogInterface.OnClickListener {
    LogoutConfirmClickListener(final LogoutClickListener owner) {
        this.owner = owner;
    }

    final LogoutClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This preference write is the one step that QuitConfirmClickListener does not perform.
        this.owner.owner.pttService.getSystemPreferences().setBoolean(ConfigKey.SYSTEM_AUTO_LOGIN, false);

        DatabaseManager.getInstance().clearMessages();

        CcpHelper.getInstance().release();

        dialog.dismiss();

        this.owner.owner.logout();
    }
}
