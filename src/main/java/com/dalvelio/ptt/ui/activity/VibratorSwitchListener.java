/*
 * Turns vibration on or off through the burst audio manager, like the tip switch, and shows a
 * toast for the new state.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;

class VibratorSwitchListener implements CompoundButton.OnCheckedChangeListener  {

	final SettingActivity owner;
	
	VibratorSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.pttService.getPttManager().getBurstAudioManager().setVibratorEnabled(isChecked);
		if (isChecked) {
			owner.showToastById(R.string.toast_open_vibrator);
		} else {
			owner.showToastById(R.string.toast_close_vibraotr);
		}
	}

}
