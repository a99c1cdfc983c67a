/*
 * Shows an actions menu when a room in the list is long-pressed. The menu is inflated from a
 * layout, wrapped by AppUtils.createDialog and titled with the room name. Its join and close
 * entries both receive the same dialog and room: join leads to a password prompt, and close
 * dismisses the room.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.util.AppUtils;

class RoomLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ConfRoomActivity owner;
	String password;
	
	RoomLongClickListener(ConfRoomActivity activity) {
		this.owner = activity;
		this.password = "";
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 会议操作菜单对话框
		Chatroom chatroom = (Chatroom) owner.roomAdapter.getItem(position);
		// Returning false for a missing room leaves the long press unconsumed.
		if (chatroom == null) {
			owner.logger.debug("OnItemLongClickListener chatroom is null position: %d", position);
			return false;
		}
		LayoutInflater inflater = (LayoutInflater) owner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_menu_conf, null);
		AlertDialog dialog = AppUtils.createDialog(owner, layout);
		// 界面控件
		TextView titleTxt = layout.findViewById(R.id.txt_title);
		RelativeLayout joinLayout = layout
				.findViewById(R.id.layout_join_conf);
		RelativeLayout closeLayout = layout
				.findViewById(R.id.layout_close_conf);
		// 数据绑定
		titleTxt.setText(chatroom.getRoomName());
		// Only the creator sees the close option; the creator is a VoIP id, like our own.
		if (!owner.pttService.getLoginPreferences().getVoipId().equals(
				chatroom.getCreator())) {
			// GONE hides the close entry from anyone who is not the creator, so they cannot
			// trigger the listener set on it below.
			closeLayout.setVisibility(View.GONE);
		} else {
			closeLayout.setVisibility(View.VISIBLE);
		}
		joinLayout.setOnClickListener(new JoinPasswordClickListener(this,
				dialog, chatroom));
		closeLayout.setOnClickListener(new DismissRoomClickListener(this,
				dialog, chatroom));
		// Returning true marks the long press as handled, so the list does not also deliver a
		// normal item click.
		return true;
	}
}
