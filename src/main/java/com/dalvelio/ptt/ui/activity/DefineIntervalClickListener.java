/*
 * OK button of the custom GPS interval dialog. It reads the text DefineTextWatcher kept in
 * defineText and rejects empty input, or values below 30 or above 900 seconds, with a toast.
 * Otherwise it sets the define interval on the GPS manager and shows it with the seconds suffix.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;

class DefineIntervalClickListener implements DialogInterface.OnClickListener {

    DefineIntervalClickListener(GpsIntervalClickListener owner) {
        this.owner = owner;
    }

    private final GpsIntervalClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.defineText.isEmpty()) {
            this.owner.popup.owner.showToastById(R.string.toast_gps_define_interval_not_allow_empty);
        } else {
            // For example, "45" passes both bounds and is applied, "20" gets the below-30 toast,
            // and "1000" gets the above-900 toast.
            int second = Integer.valueOf(this.owner.defineText);
            if (second < 30) {
                this.owner.popup.owner.showToastById(R.string.toast_gps_define_interval_not_allow_lower_30);
            } else if (second > 900) {
                this.owner.popup.owner.showToastById(R.string.toast_gps_define_interval_not_allow_large_900);
            } else {
                this.owner.popup.owner.pttService.getGpsManager().setDefineInterval(second);
                this.owner.popup.owner.gpsIntervalText.setText(second
                        + this.owner.popup.owner.getResources().getString(R.string.second));

                // Only the accepted branch dismisses the dialog here.
                dialog.dismiss();
            }
        }
    }
}
