/*
 * Handles a tap on a room in the list by opening a numeric password dialog. PasswordTextWatcher
 * copies the typed text into this listener's password field. RoomJoinConfirmListener then reads
 * that field, along with the tapped room, to join.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.R;

class RoomJoinClickListener implements AdapterView.OnItemClickListener {

	final ConfRoomActivity owner;
	String password;
	
	RoomJoinClickListener(ConfRoomActivity activity) {
		this.owner = activity;
		this.password = "";
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 加入会议
		Chatroom chatroom = (Chatroom) owner.roomAdapter.getItem(position);
		// A position with no room is logged and ignored, so no dialog appears.
		if (chatroom == null) {
			owner.logger.debug("onItemClick chatroom is null position: %d", position);
			return;
		}
		
		owner.showInputDialog(R.string.title_conf_join_password, "",
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, new PasswordTextWatcher(this),
				new RoomJoinConfirmListener(this, chatroom));
	}

}
