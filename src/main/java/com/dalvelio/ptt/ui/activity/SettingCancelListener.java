/*
 * When the dialog is cancelled, posts the service exit event and then finishes the settings
 * activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.pttservice.event.ServiceExitType;

class SettingCancelListener implements DialogInterface.OnCancelListener{

	final SettingActivity owner;
	
	SettingCancelListener(SettingActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.postEvent(ServiceExitType.EXIT);
		owner.finish();
	}
	
}
