/*
 * Saves the Bluetooth hand-switch setting to the system preferences whenever the switch flips,
 * then shows a matching on or off toast.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class BluetoothHandSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	BluetoothHandSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unlike the Bluetooth Wi-Fi switch, this one saves at once with no warning dialog.
		owner.pttService.getSystemPreferences().setBoolean(
				ConfigKey.SYSTEM_BLUETOOTH_HAND_SWITCH, isChecked);
		if (isChecked) {
			owner.showToastById(R.string.toast_open_bluetooth_hand);
		} else {
			owner.showToastById(R.string.toast_close_bluetooth_hand);
		}
	}

}
