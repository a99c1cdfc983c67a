/*
 * Stores the auto-accept switch state in the system preferences the moment it changes and confirms
 * it with a toast.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class AutoAcceptSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	AutoAcceptSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The saved flag always equals the switch's latest checked value, because the write runs
		// on every change with no confirm step.
		owner.pttService.getSystemPreferences().setBoolean(
				ConfigKey.SYSTEM_AUTO_ACCEPT, isChecked);
		if (isChecked) {
			owner.showToastById(R.string.toast_open_auto_accept);
		} else {
			owner.showToastById(R.string.toast_close_auto_accept);
		}
	}
	
}
