/*
 * Handles the join entry of the long-press room menu by closing the menu and opening a numeric
 * password dialog. JoinPasswordTextWatcher stores the typed text on RoomLongClickListener, and
 * JoinPasswordConfirmListener uses it to join.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.R;

class JoinPasswordClickListener implements View.OnClickListener {

	final RoomLongClickListener owner;
	final AlertDialog dialog;
	final Chatroom room;
	
	JoinPasswordClickListener(RoomLongClickListener listener, AlertDialog dialog, Chatroom chatroom) {
		this.owner = listener;
		this.dialog = dialog;
		this.room = chatroom;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// 加入会议对话框
		owner.owner.showInputDialog(R.string.title_conf_join_password, "",
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, new JoinPasswordTextWatcher(this),
				new JoinPasswordConfirmListener(this));
	}

}
