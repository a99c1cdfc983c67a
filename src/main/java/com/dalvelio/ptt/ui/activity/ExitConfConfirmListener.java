/*
 * On confirm, leaves the conference, clears the activity's conference id, shows a toast and
 * finishes the activity; unlike closing, nothing here dismisses the room.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;

class ExitConfConfirmListener implements DialogInterface.OnClickListener {

	final ExitConfClickListener owner;
	
	ExitConfConfirmListener(ExitConfClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 退出会议
		owner.owner.leaveConference();
		owner.owner.confId = null;
		owner.owner.showToastById(R.string.toast_conf_exit);
		owner.owner.finish();
	}

}
