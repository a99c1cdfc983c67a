/*
 * Guards the Bluetooth Wi-Fi switch. Turning it on is undone at once and only takes effect after
 * the user confirms a warning dialog, while turning it off saves and toasts directly. Comparing
 * isChecked with the saved preference stops the nested callbacks that setChecked causes.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class BluetoothWifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	BluetoothWifiSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean oldChecked = owner.pttService.getSystemPreferences().getBoolean(
				ConfigKey.SYSTEM_BLUETOOTH_WIFI_SWITCH);
		if (isChecked != oldChecked) { // 仅在与已保存的配置不同时进行操作
			if (isChecked) {
				// Unticking here calls this method again with false, which equals the still-false
				// saved flag, so that call stops at the check above.
				owner.bluetoothWifiSwitch.setChecked(false);
				owner.showMessageDialog(R.string.toast_bluetooth_wifi_warn,
						new BluetoothWifiConfirmListener(this));
			} else { // 关闭时不弹出确认对话框
				owner.showToastById(R.string.toast_close_bluetooth_wifi);
				owner.pttService.getSystemPreferences().setBoolean(ConfigKey.SYSTEM_BLUETOOTH_WIFI_SWITCH, false);
				owner.bluetoothWifiSwitch.setChecked(false);
			}
		}
	}

}
