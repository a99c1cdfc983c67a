/*
 * Refreshes the room list by asking the voice device to query chat rooms for the account and
 * showing a syncing progress dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

class SyncConfClickListener implements View.OnClickListener {

	final ConfRoomActivity owner;
	
	SyncConfClickListener(ConfRoomActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no device nothing happens, not even the progress dialog.
		if (CcpHelper.getDevice() != null) {
			CcpHelper.getDevice().queryChatrooms(CcpHelper.getDemoAccountId(), null);
			owner.showProgressDialog(R.string.toast_conf_syncing, null);
		}
	}

}
