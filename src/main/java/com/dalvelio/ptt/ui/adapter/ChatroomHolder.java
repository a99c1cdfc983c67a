/*
 * Caches a chat room row's text views and room number, plus its owning adapter.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.TextView;

final class ChatroomHolder {
	TextView roomName;
	TextView creator;
	String roomNo;
	final ChatroomAdapter adapter;
	
	ChatroomHolder(ChatroomAdapter roomAdapter) {
		adapter = roomAdapter;
	}
}
