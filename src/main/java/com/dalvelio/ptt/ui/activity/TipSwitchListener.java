/*
 * Turns the burst audio tip on or off through the PTT manager rather than the system preferences,
 * then shows a toast for the new state.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;

class TipSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	TipSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.pttService.getPttManager().getBurstAudioManager().setTipEnabled(isChecked);
		if (isChecked) {
			owner.showToastById(R.string.toast_open_tip);
		} else {
			owner.showToastById(R.string.toast_close_tip);
		}
	}

}
