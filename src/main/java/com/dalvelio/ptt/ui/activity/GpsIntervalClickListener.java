/*
 * Handles rows of the GPS interval popup. Preset rows pick 1, 2, 5, 10 or 15 minutes, store the
 * choice through the GPS manager's setInterval and show it with the minute suffix. The define row
 * instead opens a numeric input dialog seeded with "30"; its text flows through DefineTextWatcher
 * into defineText, and DefineIntervalClickListener applies it.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.InputType;
import android.view.View;

import com.dalvelio.ptt.R;

class GpsIntervalClickListener implements View.OnClickListener {
    GpsIntervalClickListener(final GpsIntervalPopup popup) {
        this.popup = popup;
        this.defineText = "";
    }

    final GpsIntervalPopup popup;

    /**
     * Starts empty, and DefineIntervalClickListener rejects empty text, so a confirm with no
     * recorded input is refused.
     */
    String defineText;

    @Override
    public void onClick(View v) {
        // An id that matches no case reaches the default branch and keeps this 5.
        int minute = 5;
        switch (v.getId()) {
            case R.id.txt_interval_1:
                minute = 1;
                break;
            case R.id.txt_interval_2:
                minute = 2;
                break;
            case R.id.txt_interval_5:
                minute = 5;
                break;
            case R.id.txt_interval_10:
                minute = 10;
                break;
            case R.id.txt_interval_15:
                minute = 15;
                break;
            case R.id.txt_interval_define:
                // The dialog applies its own value in seconds.
                this.popup.owner.showInputDialog(R.string.title_define_interval, "30", InputType.TYPE_CLASS_NUMBER,
                        new DefineTextWatcher(this), new DefineIntervalClickListener(this));

                this.popup.dismiss();
                // Returning skips the setInterval below, so the define row does not also store a
                // minute value.
                return;
            default:
                break;
        }

        // Runs for every preset row, and the popup closes after each choice.
        this.popup.owner.pttService.getGpsManager().setInterval(minute);
        this.popup.owner.gpsIntervalText.setText(minute + this.popup.owner.getResources().getString(R.string.minute));
        this.popup.dismiss();
    }

}
