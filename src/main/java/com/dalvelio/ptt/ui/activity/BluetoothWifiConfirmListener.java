/*
 * Runs when the user accepts the Bluetooth Wi-Fi warning: it saves the flag as true, shows the
 * opened toast and then ticks the switch.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class BluetoothWifiConfirmListener implements DialogInterface.OnClickListener {

	final BluetoothWifiSwitchListener owner;
	
	BluetoothWifiConfirmListener(BluetoothWifiSwitchListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.pttService.getSystemPreferences().setBoolean(ConfigKey.SYSTEM_BLUETOOTH_WIFI_SWITCH, true);
		owner.owner.showToastById(R.string.toast_open_bluetooth_wifi);
		// The flag is saved first, so the change callback that setChecked(true) fires sees
		// isChecked equal to the saved value and does nothing more.
		owner.owner.bluetoothWifiSwitch.setChecked(true);
	}

}
