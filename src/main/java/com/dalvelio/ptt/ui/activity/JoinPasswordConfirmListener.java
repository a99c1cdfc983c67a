/*
 * Joins the room chosen from the long-press menu with the password the text watcher collected. It
 * then opens ConfActivity with the room number, the room name and whether the logged-in VoIP id
 * equals the room creator.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvelio.voice.CcpHelper;

class JoinPasswordConfirmListener implements DialogInterface.OnClickListener {

	final JoinPasswordClickListener owner;
	
	JoinPasswordConfirmListener(JoinPasswordClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The join request is sent before the activity starts, and its outcome is not checked
		// here.
		CcpHelper.getDevice().joinChatroom(owner.room.getRoomNo(), owner.owner.password);
		// 打开会议详情界面
		Intent intent = new Intent(owner.owner.owner, ConfActivity.class);
		// The room's creator is a VoIP id; a null id would throw here.
		if (owner.owner.owner.pttService.getLoginPreferences()
				.getVoipId().equals(owner.room.getCreator())) {
			intent.putExtra("isConfCreator", true);
		} else {
			intent.putExtra("isConfCreator", false);
		}
		intent.putExtra("ConfId", owner.room.getRoomNo());
		intent.putExtra("ConfName", owner.room.getRoomName());
		owner.owner.owner.startActivity(intent);
		dialogInterface.dismiss();
	}

}
