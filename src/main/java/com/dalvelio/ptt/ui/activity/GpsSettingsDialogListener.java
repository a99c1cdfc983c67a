/*
 * When the GPS warning dialog is confirmed, opens the system location source settings screen,
 * started from the settings activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsDialogListener implements DialogInterface.OnClickListener {

	final GpsSwitchListener owner;
	
	GpsSettingsDialogListener(GpsSwitchListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		owner.owner.startActivity(i);
	}

}
