/*
 * Saves the remember-password switch state to the system preferences on every change and shows a
 * toast for the new state.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class RememberPasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	RememberPasswordSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Because the write happens on each flip, the stored flag always tracks the switch.
		owner.pttService.getSystemPreferences().setBoolean(
				ConfigKey.SYSTEM_REMEMBER_PASSWORD, isChecked);
		if (isChecked) {
			owner.showToastById(R.string.toast_open_remember_password);
		} else {
			owner.showToastById(R.string.toast_close_remember_password);
		}
	}

}
