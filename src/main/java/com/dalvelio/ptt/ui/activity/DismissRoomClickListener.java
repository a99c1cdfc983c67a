/*
 * Closes a chat room chosen from the long-press menu: the menu dialog is dismissed, then the
 * device is asked to dismiss the room by its number under the account id.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.voice.CcpHelper;

class DismissRoomClickListener implements View.OnClickListener {
	
	final RoomLongClickListener owner;
	final AlertDialog dialog;
	final Chatroom room;
	
	DismissRoomClickListener(RoomLongClickListener listener, AlertDialog dialog, Chatroom chatroom) {
		this.owner = listener;
		this.dialog = dialog;
		this.room = chatroom;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 关闭会议
		CcpHelper.getDevice().dismissChatroom(CcpHelper.getDemoAccountId(),
				room.getRoomNo());
	}

}
