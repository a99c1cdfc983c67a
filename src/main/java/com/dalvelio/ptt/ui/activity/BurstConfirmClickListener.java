/*
 * OK button of the custom burst-key dialog. It saves the key code last captured in
 * BurstOptionClickListener.selectedValue as SYSTEM_BURST_VALUE, shows it as a number in the
 * settings screen's burstText, then closes the dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.db.prefs.ConfigKey;

class BurstConfirmClickListener implements DialogInterface.OnClickListener {
    BurstConfirmClickListener(final BurstOptionClickListener owner) {
        this.owner = owner;
    }

    final BurstOptionClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The owner chain runs from this listener to BurstOptionClickListener, then to BurstPopup,
        // then to SettingActivity.
        this.owner.owner.owner.pttService.getSystemPreferences().setInt(ConfigKey.SYSTEM_BURST_VALUE, this.owner.selectedValue);
        this.owner.owner.owner.burstText.setText(String.valueOf(this.owner.selectedValue));

        dialog.dismiss();
    }
}
