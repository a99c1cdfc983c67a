/*
 * On the dialog's confirm button, closes the conference by dismissing the chat room under the
 * account id, then clears the activity's conference id, shows a toast and finishes the activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

class CloseConfConfirmListener implements DialogInterface.OnClickListener {

	final CloseConfClickListener owner;
	
	CloseConfConfirmListener(CloseConfClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭会议
		CcpHelper.getDevice().dismissChatroom(CcpHelper.getDemoAccountId(), owner.owner.confId);
		// The id is cleared only after the dismiss call, which still needs it.
		owner.owner.confId = null;
		
		owner.owner.showToastById(R.string.toast_conf_closed);
		owner.owner.finish();
	}

}
