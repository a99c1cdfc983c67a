/*
 * Turns the app's GPS tracking on or off through the GPS manager. When turning it on, it also
 * checks the phone's location providers. If both are off, it shows a dialog that can open the
 * system location settings.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Context;
import android.location.LocationManager;
import android.widget.CompoundButton;

import com.dalvelio.ptt.R;

class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity owner;
	
	GpsSwitchListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.pttService.getGpsManager().openGps();
			
			// 判断手机定位是否开启
			LocationManager locationManager = (LocationManager) owner
					.getSystemService(Context.LOCATION_SERVICE);
			// The dialog appears only when both the GPS and network providers are disabled; either
			// one being on is enough to skip it.
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				owner.showMessageDialog(R.string.toast_gps_not_open,
						new GpsSettingsDialogListener(this));
			}
			// This toast shows even while the warning dialog is up, since openGps has already run.
			owner.showToastById(R.string.toast_open_gps);
		} else {
			owner.pttService.getGpsManager().closeGps();
			owner.showToastById(R.string.toast_close_gps);
		}
	}

}
