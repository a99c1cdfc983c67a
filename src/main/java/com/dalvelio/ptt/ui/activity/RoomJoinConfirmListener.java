/*
 * Joins the tapped room with the password held by RoomJoinClickListener and opens ConfActivity for
 * it. The extras carry the room number as ConfId and its name as ConfName. They also carry
 * isConfCreator, which is true only when the logged-in VoIP id equals the room's creator.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.voice.CcpHelper;

class RoomJoinConfirmListener implements DialogInterface.OnClickListener {

	final RoomJoinClickListener owner;
	final Chatroom room;
	
	RoomJoinConfirmListener(RoomJoinClickListener listener, Chatroom chatroom) {
		this.owner = listener;
		this.room = chatroom;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		CcpHelper.getDevice().joinChatroom(room.getRoomNo(), owner.password);
		// 打开会议详情界面
		Intent intent = new Intent(owner.owner, ConfActivity.class);
		// Our own VoIP id is compared to the room creator, which is a VoIP id too.
		if (owner.owner.pttService.getLoginPreferences().getVoipId().equals(room.getCreator())) {
			intent.putExtra("isConfCreator", true);
		} else {
			intent.putExtra("isConfCreator", false);
		}
		intent.putExtra("ConfId", room.getRoomNo());
		intent.putExtra("ConfName", room.getRoomName());
		owner.owner.startActivity(intent);
		// The dialog is dismissed last, after the conference screen has been started.
		dialog.dismiss();
	}

}
