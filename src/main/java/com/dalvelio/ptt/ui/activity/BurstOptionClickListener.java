/*
 * Handles the three rows of the burst-key popup. Volume up and volume down are saved at once as
 * SYSTEM_BURST_VALUE and shown as text in the settings screen. The define row opens a dialog that
 * shows selectedValue and waits for a key press: BurstKeyListener writes into selectedValue and
 * editText, BurstConfirmClickListener saves selectedValue, and BurstCancelClickListener just
 * closes the dialog. The popup is dismissed after any row is clicked.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class BurstOptionClickListener implements View.OnClickListener {
    BurstOptionClickListener(BurstPopup owner) {
        this.owner = owner;
    }

    final BurstPopup owner;

    /**
     * Assigned only when the define dialog is built, so it is null until the first define click;
     * BurstKeyListener writes the captured key code into it.
     */
    EditText editText;

    /**
     * Key code last chosen here. It is not read from preferences, so until a volume row or a key
     * press sets it, it is 0 and the define dialog shows 0.
     */
    int selectedValue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_burst_volume_up:
                this.selectedValue = KeyEvent.KEYCODE_VOLUME_UP;
                this.owner.owner.pttService.getSystemPreferences().setInt(ConfigKey.SYSTEM_BURST_VALUE, KeyEvent.KEYCODE_VOLUME_UP);
                this.owner.owner.burstText.setText(R.string.setting_burst_btn_volume_up);
                break;
            case R.id.txt_burst_volume_down:
                this.selectedValue = KeyEvent.KEYCODE_VOLUME_DOWN;
                this.owner.owner.pttService.getSystemPreferences().setInt(ConfigKey.SYSTEM_BURST_VALUE, KeyEvent.KEYCODE_VOLUME_DOWN);
                this.owner.owner.burstText.setText(R.string.setting_burst_btn_volume_down);
                break;
            case R.id.txt_burst_define:
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                        this.owner.owner, android.R.style.Theme_Holo_Light_Dialog));

                View view = ((LayoutInflater) this.owner.owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.dialog_custom, null);
                this.editText = view.findViewById(R.id.dialog_edit_content);
                TextView title = view.findViewById(R.id.dialog_title);

                title.setText(R.string.title_define_burst);
                // Disabled so it cannot be typed into; its text changes only through
                // BurstKeyListener.
                this.editText.setEnabled(false);

                this.editText.setText(String.valueOf(this.selectedValue));

                builder.setView(view);

                builder.setPositiveButton(this.owner.owner.getString(R.string.ok), new BurstConfirmClickListener(
                        this));

                builder.setNegativeButton(this.owner.owner.getString(R.string.cancel),
                        new BurstCancelClickListener(this));

                final Dialog dialog = builder.show();
                // Key capture is attached to the Dialog instance that show() returns.
                dialog.setOnKeyListener(new BurstKeyListener(this));
                break;
            default:
                break;
        }

        // This runs after every branch, including define, so the popup closes while the define
        // dialog stays open.
        this.owner.dismiss();
    }
}
