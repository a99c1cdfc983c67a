/*
 * Opens the member picker filled with the people already in the current conference. Room members
 * come from the voice helper, and the group manager maps each member's number to a directory
 * entry. The names of those entries are passed to MemberSelectActivity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinofen.phone.core.voice.model.chatroom.ChatroomMember;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.voice.CcpHelper;

import java.util.ArrayList;
import java.util.List;

class ConfInviteClickListener implements View.OnClickListener {

	final ConfActivity owner;
	
	ConfInviteClickListener(ConfActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 当前会议中的成员
		CcpHelper helper = CcpHelper.getInstance();
		List<ChatroomMember> selectMembers = helper.getRoomMembers();
		ArrayList<String> list = new ArrayList<String>();
		for (ChatroomMember member : selectMembers) {
			DepartEntity depart = owner.pttService.getGroupManager().getUserByVoipId(
					member.getNumber());
			// Unknown numbers are skipped, so the list can be shorter than the room or empty.
			if (depart != null) {
				list.add(depart.getName());
			}
		}
		
		Intent intent = new Intent(owner, MemberSelectActivity.class);
		intent.putExtra("SelectType", 1);
		intent.putStringArrayListExtra("SelectMembers", list);
		owner.startActivity(intent);
	}

}
