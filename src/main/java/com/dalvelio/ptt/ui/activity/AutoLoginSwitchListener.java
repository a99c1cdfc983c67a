/*
 * Stores the auto-login switch state in the system preferences on each change and shows a toast
 * naming the new state.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class AutoLoginSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	AutoLoginSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saves the flag that the login screen reads for auto-login.
		owner.pttService.getSystemPreferences().setBoolean(
				ConfigKey.SYSTEM_AUTO_LOGIN, isChecked);
		// The toast follows isChecked, so on and off each get their own message, shown after the
		// preference is already saved.
		if (isChecked) {
			owner.showToastById(R.string.toast_open_auto_login);
		} else {
			owner.showToastById(R.string.toast_close_auto_login);
		}
	}

}
